/*
 * Carries one value, username, renamed by @HttpRename to the same key. It differs from the other
 * single-username code requests only in the path it returns, and Bean holds msg.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 发送验证码 修改登录密码
 */
public class AppCodeUpdatePasswordApi implements IRequestApi {

    @HttpRename("username")
    private String username;

    public AppCodeUpdatePasswordApi setUsername(String username) {
        this.username = username;
        return this;
    }

    @Override
    public String getApi() {
        return "app/code/updatePassword";
    }

    public final static class Bean {

        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
