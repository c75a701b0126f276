/*
 * Takes no parameters and nests no reply class; only the relative path is defined.
 */
package com.vallavan.human.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 获取当前登录用户信息
 */
public class AppAuthInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "app/auth/info";
    }
}
