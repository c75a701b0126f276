/*
 * Builds the paged work-list query for "app/project/work", filtered by type and bid status through
 * chained setters. It declares no response type of its own.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public class AppProjectWorkApi implements IRequestApi {

    @HttpRename("page")
    private int page;
    @HttpRename("size")
    private int size;
    /**
     * type is Integer and can stay null. bidStatus is int, so it is 0 whenever setBidStatus is not
     * called.
     */
    @HttpRename("type")
    private Integer type;
    @HttpRename("bidStatus")
    private int bidStatus;

    public AppProjectWorkApi setPage(int page) {
        this.page = page;
        return this;
    }

    public AppProjectWorkApi setSize(int size) {
        this.size = size;
        return this;
    }

    public AppProjectWorkApi setType(Integer type) {
        this.type = type;
        return this;
    }

    public AppProjectWorkApi setBidStatus(int bidStatus) {
        this.bidStatus = bidStatus;
        return this;
    }

    @Override
    public String getApi() {
        return "app/project/work";
    }

}
