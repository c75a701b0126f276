/*
 * Holds username, password and code, each renamed by @HttpRename to the same key. Each field stays
 * null until its chained setter runs, so a caller sets only the values one login mode needs.
 * Unlike the logout and logoff requests, no reply class is nested here.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 登录 密码登录或验证码登录
 */
public class AppAuthLoginApi implements IRequestApi {

    @HttpRename("username")
    private String username;
    @HttpRename("password")
    private String password;
    @HttpRename("code")
    private String code;

    public AppAuthLoginApi setUsername(String username) {
        this.username = username;
        return this;
    }

    public AppAuthLoginApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public AppAuthLoginApi setCode(String code) {
        this.code = code;
        return this;
    }

    @Override
    public String getApi() {
        return "app/auth/login";
    }
}
