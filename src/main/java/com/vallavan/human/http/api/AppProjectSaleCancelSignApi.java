/*
 * Cancels signing for one order by sending its saleNo to app/projectSale/cancelSign; the reply
 * model carries only a msg string, read through getMsg.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 取消签约
 */
public class AppProjectSaleCancelSignApi implements IRequestApi {

    @HttpRename("saleNo")
    private String saleNo;

    public AppProjectSaleCancelSignApi setSaleNo(String saleNo) {
        this.saleNo = saleNo;
        return this;
    }

    @Override
    public String getApi() {
        return "app/projectSale/cancelSign";
    }

    public final static class Bean {

        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
