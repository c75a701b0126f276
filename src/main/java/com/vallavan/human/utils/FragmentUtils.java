package com.vallavan.human.utils;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 底部 tab 切换 fragment：隐藏当前的，显示目标的（未添加时先添加）。
 */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    /**
     * @param from           当前显示的 fragment，第一次切换时为 null
     * @param to             要显示的 fragment
     * @param containerId    容器 id
     * @param position       tab 下标，作为 fragment 的 tag
     * @param allowStateLoss true 时状态保存后也提交
     * @return 现在显示的 fragment（to）
     */
    public static Fragment switchContent(FragmentManager fm, Fragment from, Fragment to, @IdRes int containerId,
                                         int position, boolean allowStateLoss) {
        if (from == to) {
            return to;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        if (from != null) {
            transaction.hide(from);
        }
        if (to.isAdded()) {
            transaction.show(to);
        } else {
            transaction.add(containerId, to, String.valueOf(position));
        }
        // 立即执行，连续切换时 isAdded 已是最新
        if (allowStateLoss) {
            transaction.commitNowAllowingStateLoss();
        } else {
            transaction.commitNow();
        }
        return to;
    }
}
