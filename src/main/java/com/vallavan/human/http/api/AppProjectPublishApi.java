/*
 * Builds the request for the list of requirements the user published, sent to app/project/publish
 * with paging values and optional status filters. Each setter stores one value and returns this,
 * so the calls can be chained before the request is sent.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 *    desc   : 我发布的需求列表
 */
public class AppProjectPublishApi implements IRequestApi {

    @HttpRename("page")
    private int page;
    @HttpRename("size")
    private int size;
    /**
     * status is a boxed Integer and statuses a List, so both can stay null, while page and size
     * hold 0 until they are set.
     */
    @HttpRename("status")
    private Integer status;
    @HttpRename("statuses")
    private List<Integer> statuses;

    public AppProjectPublishApi setPage(int page) {
        this.page = page;
        return this;
    }

    public AppProjectPublishApi setSize(int size) {
        this.size = size;
        return this;
    }

    public AppProjectPublishApi setStatus(Integer status) {
        this.status = status;
        return this;
    }

    public AppProjectPublishApi setStatuses(List<Integer> statuses) {
        this.statuses = statuses;
        return this;
    }

    @Override
    public String getApi() {
        return "app/project/publish";
    }
}
