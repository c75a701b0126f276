/*
 * Confirms signing for one order by sending its saleNo to app/projectSale/confirmSign; the reply
 * model returns only a msg string, read through getMsg.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 确认签约
 */
public class AppProjectSaleConfirmSignApi implements IRequestApi {

    @HttpRename("saleNo")
    private String saleNo;

    public AppProjectSaleConfirmSignApi setSaleNo(String saleNo) {
        this.saleNo = saleNo;
        return this;
    }

    @Override
    public String getApi() {
        return "app/projectSale/confirmSign";
    }

    public final static class Bean {

        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
