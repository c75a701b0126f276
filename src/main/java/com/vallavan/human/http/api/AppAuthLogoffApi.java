/*
 * Takes no parameters; its nested Bean exposes only the msg string through a getter.
 */
package com.vallavan.human.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 注销账号
 */
public class AppAuthLogoffApi implements IRequestApi {

    @Override
    public String getApi() {
        return "app/auth/logoff";
    }

    public final static class Bean {

        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
