/*
 * Grabs an order through app/projectSale/grab, sending a project id and the worker's level; no
 * reply model is declared here. Both fields are boxed, so either stays null when its setter is not
 * called.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 抢单
 */
public class AppProjectSaleGrabApi implements IRequestApi {

    @HttpRename("projectId")
    private Long projectId;
    @HttpRename("workerVipPersonLevel")
    private Integer workerVipPersonLevel;

    public AppProjectSaleGrabApi setProjectId(Long projectId) {
        this.projectId = projectId;
        return this;
    }

    public AppProjectSaleGrabApi setWorkerVipPersonLevel(Integer workerVipPersonLevel) {
        this.workerVipPersonLevel = workerVipPersonLevel;
        return this;
    }

    @Override
    public String getApi() {
        return "app/projectSale/grab";
    }
}
