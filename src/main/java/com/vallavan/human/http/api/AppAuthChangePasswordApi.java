/*
 * Carries the three values a reset needs: username, verification code and new password, each sent
 * under the key given by @HttpRename. The setters return this, so a caller can chain all three in
 * one expression. Bean holds only the server's msg text.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 忘记密码 重置密码
 */
public class AppAuthChangePasswordApi implements IRequestApi {

    @HttpRename("username")
    private String username;
    @HttpRename("code")
    private String code;
    @HttpRename("password")
    private String password;

    public AppAuthChangePasswordApi setUsername(String username) {
        this.username = username;
        return this;
    }

    public AppAuthChangePasswordApi setCode(String code) {
        this.code = code;
        return this;
    }

    public AppAuthChangePasswordApi setPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    public String getApi() {
        return "app/auth/changePassword";
    }

    public final static class Bean {

        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
