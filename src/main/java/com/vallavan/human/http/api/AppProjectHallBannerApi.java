/*
 * Takes no parameters and reuses the BannerResponse type. Bean returns totalElements and a content
 * list, the same reply shape as AppBannerApi under a different path.
 */
package com.vallavan.human.http.api;

import com.hjq.http.config.IRequestApi;
import com.vallavan.human.http.bean.BannerResponse;

import java.util.List;

/**
 *    desc   : 用工大厅轮播图
 */
public class AppProjectHallBannerApi implements IRequestApi {

    @Override
    public String getApi() {
        return "app/project/hallBanner";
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
