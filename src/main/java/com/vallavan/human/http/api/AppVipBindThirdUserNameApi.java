/*
 * Binds a login account after a third-party login by sending userName and a verification code to
 * app/vip/bindThirdUserName.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 第三方登录 绑定账号
 */
public class AppVipBindThirdUserNameApi implements IRequestApi {

    /**
     * The key here is userName with a capital N, while the register and password requests use
     * username, so the two spellings differ.
     */
    @HttpRename("userName")
    private String userName;
    @HttpRename("code")
    private String code;

    public AppVipBindThirdUserNameApi setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public AppVipBindThirdUserNameApi setCode(String code) {
        this.code = code;
        return this;
    }

    @Override
    public String getApi() {
        return "app/vip/bindThirdUserName";
    }
}
