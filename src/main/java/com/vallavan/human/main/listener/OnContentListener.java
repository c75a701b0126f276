package com.vallavan.human.main.listener;

import com.vallavan.human.http.bean.CommonDialogBean;

/**
 * 获取dialog内容的回调监听
 */
public interface OnContentListener {
    /**
     * 获取dialog类内容
     * @param requestCode
     * @param content 内容
     */
    void content(int requestCode, CommonDialogBean content);

}
