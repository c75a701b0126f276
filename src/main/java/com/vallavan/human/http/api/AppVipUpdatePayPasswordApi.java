/*
 * Sends one payPassword value, set through a chaining setter, to app/vip/updatePayPassword and
 * reads back only a msg string.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public class AppVipUpdatePayPasswordApi implements IRequestApi {

    /**
     * 提现密码
     */
    @HttpRename("payPassword")
    private String payPassword;

    /**
     * Stores the value exactly as given; no length or format check happens here.
     */
    public AppVipUpdatePayPasswordApi setPayPassword(String payPassword) {
        this.payPassword = payPassword;
        return this;
    }

    @Override
    public String getApi() {
        return "app/vip/updatePayPassword";
    }

    public static final class Bean {

        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
