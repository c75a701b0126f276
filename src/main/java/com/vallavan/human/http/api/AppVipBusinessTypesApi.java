/*
 * Fetches the business types from app/vip/businessTypes with no parameters; Bean models one type
 * as an id and a name.
 */
package com.vallavan.human.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 企业类型
 */
public class AppVipBusinessTypesApi implements IRequestApi {

    @Override
    public String getApi() {
        return "app/vip/businessTypes";
    }

    public final static class Bean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
