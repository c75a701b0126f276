/*
 * Takes only username, set through a chaining setter. Unlike the other code requests, it nests no
 * Bean class for the reply.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 发送验证码 验证码登录
 */
public class AppCodeLoginApi implements IRequestApi {

    @HttpRename("username")
    private String username;

    public AppCodeLoginApi setUsername(String username) {
        this.username = username;
        return this;
    }

    @Override
    public String getApi() {
        return "app/code/login";
    }
}
