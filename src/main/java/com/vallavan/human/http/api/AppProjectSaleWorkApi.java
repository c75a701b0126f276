/*
 * Builds a paged project-data query for "app/projectSale/work". Callers chain the setters and pass
 * the object to the HTTP layer; no response type is nested here.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 *    desc   : 项目数据查询
 */
public class AppProjectSaleWorkApi implements IRequestApi {

    /**
     * page and size are int, so each is 0 when its setter is never called. projectType and status
     * are Integer and stay null until set.
     */
    @HttpRename("page")
    private int page;
    @HttpRename("size")
    private int size;
    @HttpRename("projectType")
    private Integer projectType;
    @HttpRename("status")
    private Integer status;
    /**
     * A list of status codes, kept apart from the single status field; both can be set on one
     * request.
     */
    @HttpRename("statuses")
    private List<Integer> statuses;

    public AppProjectSaleWorkApi setPage(int page) {
        this.page = page;
        return this;
    }

    public AppProjectSaleWorkApi setSize(int size) {
        this.size = size;
        return this;
    }

    public AppProjectSaleWorkApi setProjectType(Integer projectType) {
        this.projectType = projectType;
        return this;
    }

    public AppProjectSaleWorkApi setStatus(Integer status) {
        this.status = status;
        return this;
    }

    public AppProjectSaleWorkApi setStatuses(List<Integer> statuses) {
        this.statuses = statuses;
        return this;
    }

    @Override
    public String getApi() {
        return "app/projectSale/work";
    }


}
