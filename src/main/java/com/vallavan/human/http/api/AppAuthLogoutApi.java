/*
 * Sends no parameters and pairs its path with a Bean whose only value is the msg text.
 */
package com.vallavan.human.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 退出登录
 */
public class AppAuthLogoutApi implements IRequestApi {

    @Override
    public String getApi() {
        return "app/auth/logout";
    }

    public final static class Bean {

        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
