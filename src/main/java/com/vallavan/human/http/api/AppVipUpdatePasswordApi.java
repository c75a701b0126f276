/*
 * Changes the login password at app/vip/updatePassword, sending username, a verification code and
 * the new password. It uses the same three keys as AppVipRegisterApi, so the two requests differ
 * only in the path getApi returns.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 修改登录密码
 */
public class AppVipUpdatePasswordApi implements IRequestApi {

    @HttpRename("username")
    private String username;
    @HttpRename("code")
    private String code;
    @HttpRename("password")
    private String password;

    public AppVipUpdatePasswordApi setUsername(String username) {
        this.username = username;
        return this;
    }

    public AppVipUpdatePasswordApi setCode(String code) {
        this.code = code;
        return this;
    }

    public AppVipUpdatePasswordApi setPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    public String getApi() {
        return "app/vip/updatePassword";
    }
}
