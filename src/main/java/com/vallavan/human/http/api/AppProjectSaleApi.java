/*
 * Requests the details of one order from app/projectSale, keyed by the saleNo given through the
 * chained setter; no reply model is declared here.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 订单详情
 */
public class AppProjectSaleApi implements IRequestApi {

    @HttpRename("saleNo")
    private String saleNo;

    public AppProjectSaleApi setSaleNo(String saleNo) {
        this.saleNo = saleNo;
        return this;
    }

    @Override
    public String getApi() {
        return "app/projectSale";
    }
}
