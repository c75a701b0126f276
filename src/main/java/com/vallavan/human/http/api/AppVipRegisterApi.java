/*
 * Registers an account at app/vip/register with a username, a verification code and a password,
 * all sent as Strings. No reply model is declared here, and each value is stored exactly as passed
 * to its setter.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 注册
 */
public class AppVipRegisterApi implements IRequestApi {

    @HttpRename("username")
    private String username;
    @HttpRename("code")
    private String code;
    @HttpRename("password")
    private String password;

    public AppVipRegisterApi setUsername(String username) {
        this.username = username;
        return this;
    }

    public AppVipRegisterApi setCode(String code) {
        this.code = code;
        return this;
    }

    public AppVipRegisterApi setPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    public String getApi() {
        return "app/vip/register";
    }
}
