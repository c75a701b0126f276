/*
 * onAttach keeps the host context and activity, which showProgressDialog needs later. onCreateView
 * loads the default MMKV store and registers with EventBus before doAction, then returns the view.
 * onStart and onEnd are empty, so every showProgressDialog call must be matched by a
 * dismissProgressDialog from the subclass. The dialog's lifetime follows the view, because
 * onDestroyView dismisses it, while the EventBus subscription lasts until onDestroy.
 */
package com.vallavan.human.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.listener.OnHttpListener;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

/**
 * Fragment 基类: inflates getLayoutResId(), then assignViews → getExtras → registerListeners → doAction.
 * A failed request is toasted; a fragment shows the loading dialog itself (showProgressDialog).
 */
public abstract class BaseFragment extends Fragment implements OnHttpListener<Object> {

    protected Activity mActivity;
    protected Context mContext;
    protected MMKV kv;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutResId(), container, false);
        kv = MMKV.defaultMMKV();
        assignViews(view);
        // 没有传参时不调用 getExtras
        if (getArguments() != null) {
            getExtras(getArguments());
        }
        registerListeners();
        // onCreateView runs again whenever the view is recreated, while the fragment instance and
        // its subscription survive. EventBus throws on a second register of the same subscriber,
        // so the isRegistered check is needed.
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        doAction();
        return view;
    }

    /**
     * 布局
     */
    protected abstract int getLayoutResId();

    /**
     * 控件
     */
    protected abstract void assignViews(View view);

    /**
     * 传参
     */
    protected abstract void getExtras(Bundle bundle);

    /**
     * 监听
     */
    protected abstract void registerListeners();

    /**
     * 业务
     */
    protected abstract void doAction();

    /**
     * 是否注册 EventBus
     */
    protected abstract boolean isRegisterEventBus();

    protected void showProgressDialog() {
        // mActivity is null before onAttach, and a finishing activity cannot show a new window, so
        // both cases return without a dialog.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // Created once and reused, so repeated calls show the same dialog instead of stacking
        // several.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mActivity);
            progressDialog.setMessage("加载中...");
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onStart(Call call) {
    }

    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onFail(Exception e) {
        ToastUtils.showShort(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
    }

    @Override
    public void onDestroyView() {
        dismissProgressDialog();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Checks registration directly rather than isRegisterEventBus(), so teardown does not
        // depend on the subclass flag.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
