/*
 * Posts a progress update for an order to app/projectSale/progress with a param String and a list
 * of multipart image parts; the reply carries only a msg string.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

import java.util.List;

import okhttp3.MultipartBody;

/**
 *    desc   : 更新施工进度
 */
public class AppProjectSaleProgressPostApi implements IRequestApi {

    @HttpRename("param")
    private String param;
    /**
     * images has no rename annotation, unlike param, and setImage replaces the whole list at once
     * rather than adding one part.
     */
    private List<MultipartBody.Part> images;

    public AppProjectSaleProgressPostApi setParam(String param) {
        this.param = param;
        return this;
    }

    public AppProjectSaleProgressPostApi setImage(List<MultipartBody.Part> images) {
        this.images = images;
        return this;
    }

    @Override
    public String getApi() {
        return "app/projectSale/progress";
    }

    public final static class Bean {

        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
