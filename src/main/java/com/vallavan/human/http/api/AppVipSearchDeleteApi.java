/*
 * Targets the same app/vipSearchLog path as the search-log query but carries no request fields,
 * and its reply holds only a msg string.
 */
package com.vallavan.human.http.api;

import com.hjq.http.config.IRequestApi;

public class AppVipSearchDeleteApi implements IRequestApi {

    @Override
    public String getApi() {
        return "app/vipSearchLog";
    }

    public static class Bean {

        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
