/*
 * Builds the request for the orders the user published, sent to app/projectSale/publish with page,
 * size and status filters; each setter returns this so the calls can be chained.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 *    desc   : 我发布的订单列表
 */
public class AppProjectSalePublishApi implements IRequestApi {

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

    public AppProjectSalePublishApi setPage(int page) {
        this.page = page;
        return this;
    }

    public AppProjectSalePublishApi setSize(int size) {
        this.size = size;
        return this;
    }

    public AppProjectSalePublishApi setStatus(Integer status) {
        this.status = status;
        return this;
    }

    public AppProjectSalePublishApi setStatuses(List<Integer> statuses) {
        this.statuses = statuses;
        return this;
    }

    @Override
    public String getApi() {
        return "app/projectSale/publish";
    }
}
