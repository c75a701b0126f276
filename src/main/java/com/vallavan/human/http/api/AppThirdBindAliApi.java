/*
 * Binds an Alipay account through "app/third/bindAli", sending the open id and the account set by
 * the chained setters. No response type is declared here.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 支付宝绑定
 */
public class AppThirdBindAliApi implements IRequestApi {

    @HttpRename("thirdAliOpenId")
    private String thirdAliOpenId;
    @HttpRename("thirdAliAccount")
    private String thirdAliAccount;

    public AppThirdBindAliApi setThirdAliOpenId(String thirdAliOpenId) {
        this.thirdAliOpenId = thirdAliOpenId;
        return this;
    }

    public AppThirdBindAliApi setThirdAliAccount(String thirdAliAccount) {
        this.thirdAliAccount = thirdAliAccount;
        return this;
    }

    @Override
    public String getApi() {
        return "app/third/bindAli";
    }

}
