/*
 * Sends a reminder to accept one order, identified by saleNo, to app/projectSale/remindCheck; the
 * reply model carries only a msg string, read through getMsg.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 提醒验收
 */
public class AppProjectSaleRemindCheckApi implements IRequestApi {

    @HttpRename("saleNo")
    private String saleNo;

    public AppProjectSaleRemindCheckApi setSaleNo(String saleNo) {
        this.saleNo = saleNo;
        return this;
    }

    @Override
    public String getApi() {
        return "app/projectSale/remindCheck";
    }

    public final static class Bean {

        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
