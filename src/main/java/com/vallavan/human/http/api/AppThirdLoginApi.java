/*
 * Logs in through a third-party account at app/third/login, carrying a WeChat open id and account
 * plus thirdAliOpenId; no reply model is declared here.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 第三方登录
 */
public class AppThirdLoginApi implements IRequestApi {

    @HttpRename("thirdWxOpenId")
    private String thirdWxOpenId;
    @HttpRename("thirdWxAccount")
    private String thirdWxAccount;
    /**
     * No setter depends on another, so any subset of the three can be set; the fields whose
     * setters are skipped stay null.
     */
    @HttpRename("thirdAliOpenId")
    private String thirdAliOpenId;

    public AppThirdLoginApi setThirdWxOpenId(String thirdWxOpenId) {
        this.thirdWxOpenId = thirdWxOpenId;
        return this;
    }

    public AppThirdLoginApi setThirdWxAccount(String thirdWxAccount) {
        this.thirdWxAccount = thirdWxAccount;
        return this;
    }

    public AppThirdLoginApi setThirdAliOpenId(String thirdAliOpenId) {
        this.thirdAliOpenId = thirdAliOpenId;
        return this;
    }

    @Override
    public String getApi() {
        return "app/third/login";
    }
}
