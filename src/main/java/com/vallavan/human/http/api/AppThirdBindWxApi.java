/*
 * Binds a WeChat account by sending its open id and account name to app/third/bindWx; no reply
 * model is declared here, and each value stays null if its setter is not called.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 微信绑定
 */
public class AppThirdBindWxApi implements IRequestApi {

    @HttpRename("thirdWxOpenId")
    private String thirdWxOpenId;
    @HttpRename("thirdWxAccount")
    private String thirdWxAccount;

    public AppThirdBindWxApi setThirdWxOpenId(String thirdWxOpenId) {
        this.thirdWxOpenId = thirdWxOpenId;
        return this;
    }

    public AppThirdBindWxApi setThirdWxAccount(String thirdWxAccount) {
        this.thirdWxAccount = thirdWxAccount;
        return this;
    }

    @Override
    public String getApi() {
        return "app/third/bindWx";
    }
}
