/*
 * Pages through the cancelled-project list at "app/project/workCancel". Only page and size are
 * sent; both are int, so each is 0 unless set.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 项目取消列表查询
 */
public class AppProjectWorkCancelApi implements IRequestApi {

    @HttpRename("page")
    private int page;
    @HttpRename("size")
    private int size;

    public AppProjectWorkCancelApi setPage(int page) {
        this.page = page;
        return this;
    }

    public AppProjectWorkCancelApi setSize(int size) {
        this.size = size;
        return this;
    }

    @Override
    public String getApi() {
        return "app/project/workCancel";
    }

}
