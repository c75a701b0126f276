/*
 * Builds a paged request for the cancelled requirements the user published, sent to
 * app/project/publishCancel; the two chained setters fill page and size, which stay 0 if never
 * called.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 我发布的已取消需求列表
 */
public class AppProjectPublishCancelApi implements IRequestApi {

    @HttpRename("page")
    private int page;
    @HttpRename("size")
    private int size;

    public AppProjectPublishCancelApi setPage(int page) {
        this.page = page;
        return this;
    }

    public AppProjectPublishCancelApi setSize(int size) {
        this.size = size;
        return this;
    }

    @Override
    public String getApi() {
        return "app/project/publishCancel";
    }
}
