/*
 * Confirms acceptance of one order, identified by saleNo, through app/projectSale/check; the reply
 * model carries only a msg string, read through getMsg.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 确认验收
 */
public class AppProjectSaleCheckApi implements IRequestApi {

    @HttpRename("saleNo")
    private String saleNo;

    public AppProjectSaleCheckApi setSaleNo(String saleNo) {
        this.saleNo = saleNo;
        return this;
    }

    @Override
    public String getApi() {
        return "app/projectSale/check";
    }

    public final static class Bean {

        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
