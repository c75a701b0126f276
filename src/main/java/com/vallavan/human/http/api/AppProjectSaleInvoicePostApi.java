/*
 * Asks for an invoice on one order at app/projectSale/invoice with the order number and an invoice
 * type, and reads back a msg string.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 申请开票
 */
public class AppProjectSaleInvoicePostApi implements IRequestApi {

    @HttpRename("projectSaleNo")
    private String projectSaleNo;
    /**
     * type is a plain int whose codes are not defined in this class, and it reads 0 if setType is
     * not called.
     */
    @HttpRename("type")
    private int type;

    public AppProjectSaleInvoicePostApi setProjectSaleNo(String projectSaleNo) {
        this.projectSaleNo = projectSaleNo;
        return this;
    }

    public AppProjectSaleInvoicePostApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "app/projectSale/invoice";
    }

    public final static class Bean {

        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
