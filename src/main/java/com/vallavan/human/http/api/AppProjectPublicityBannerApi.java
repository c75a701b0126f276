/*
 * Unlike the other banner requests, this one is paged: page and size are ints set through chaining
 * setters, and they hold 0 if never set. Bean returns totalElements and a content list of
 * BannerResponse.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;
import com.vallavan.human.http.bean.BannerResponse;

import java.util.List;

/**
 *    desc   : 项目公示轮播图
 */
public class AppProjectPublicityBannerApi implements IRequestApi {

    @HttpRename("page")
    private int page;
    @HttpRename("size")
    private int size;

    public AppProjectPublicityBannerApi setPage(int page) {
        this.page = page;
        return this;
    }

    public AppProjectPublicityBannerApi setSize(int size) {
        this.size = size;
        return this;
    }

    @Override
    public String getApi() {
        return "app/projectPublicity/banner";
    }

    /**
     * Has the same reply shape as AppBannerApi.Bean and AppProjectHallBannerApi.Bean, so all three
     * return lists of BannerResponse.
     */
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
