/*
 * A single-parameter request: setUsername stores the value sent under "username" and returns this.
 * Bean exposes the reply's msg text through its only getter.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 发送验证码 注册
 */
public class AppCodeRegisterApi implements IRequestApi {

    @HttpRename("username")
    private String username;

    public AppCodeRegisterApi setUsername(String username) {
        this.username = username;
        return this;
    }

    @Override
    public String getApi() {
        return "app/code/register";
    }

    public final static class Bean {

        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
