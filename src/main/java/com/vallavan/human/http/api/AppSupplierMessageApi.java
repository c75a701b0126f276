/*
 * Posts a supplier message to "app/supplier/message" as a text param plus a list of image parts.
 * The nested Bean holds the message returned.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

import java.util.List;

import okhttp3.MultipartBody;

/**
 *    desc   : 供应商留言
 */
public class AppSupplierMessageApi implements IRequestApi {

    @HttpRename("param")
    private String param;

    public AppSupplierMessageApi setParam(String param) {
        this.param = param;
        return this;
    }

    /**
     * Holds prebuilt multipart parts. setImage replaces the whole list rather than adding one
     * image.
     */
    private List<MultipartBody.Part> images;

    public AppSupplierMessageApi setImage(List<MultipartBody.Part> images) {
        this.images = images;
        return this;
    }

    @Override
    public String getApi() {
        return "app/supplier/message";
    }

    public final static class Bean {

        private String msg;

        public String getMsg() {
            return msg;
        }

    }
}
