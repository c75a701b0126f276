/*
 * Sends a pay password to "app/vip/judgePayPassword" for the server to check, and reads back a
 * message in Bean.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 判断用户支付密码是否正确
 */
public class AppVipJudgePayPasswordApi implements IRequestApi {

    /**
     * The value goes out as set, under the key payPassword. This class does not hash or encode it.
     */
    @HttpRename("payPassword")
    private String payPassword;

    public AppVipJudgePayPasswordApi setPayPassword(String payPassword) {
        this.payPassword = payPassword;
        return this;
    }

    @Override
    public String getApi() {
        return "app/vip/judgePayPassword";
    }

    public final static class Bean {

        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
