/*
 * Takes no parameters. Its Bean holds totalElements and a content list of BannerResponse, the type
 * also used by the hall and publicity banner requests.
 */
package com.vallavan.human.http.api;

import com.hjq.http.config.IRequestApi;
import com.vallavan.human.http.bean.BannerResponse;

import java.util.List;

/**
 *    desc   : 首页轮播图
 */
public class AppBannerApi implements IRequestApi {

    @Override
    public String getApi() {
        return "app/banner";
    }

    public final static class Bean {

        private int totalElements;
        private List<BannerResponse> content;

        public int getTotalElements() {
            return totalElements;
        }

        public List<BannerResponse> getContent() {
            return content;
        }
    }
}
