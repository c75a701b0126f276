/*
 * Sends an acceptance request for one order to app/projectSale/applyCheck with the order number,
 * an amount and a remark, and reads back a single msg string.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 申请验收
 */
public class AppProjectSaleApplyCheckApi implements IRequestApi {

    @HttpRename("saleNo")
    private String saleNo;
    /**
     * The amount is held as a String, so the caller formats it and this class makes no number
     * checks; a value such as 1200.50 must already be text when passed in.
     */
    @HttpRename("applyCheckAmount")
    private String applyCheckAmount;
    @HttpRename("applyCheckRemark")
    private String applyCheckRemark;

    public AppProjectSaleApplyCheckApi setSaleNo(String saleNo) {
        this.saleNo = saleNo;
        return this;
    }

    public AppProjectSaleApplyCheckApi setApplyCheckAmount(String applyCheckAmount) {
        this.applyCheckAmount = applyCheckAmount;
        return this;
    }

    public AppProjectSaleApplyCheckApi setApplyCheckRemark(String applyCheckRemark) {
        this.applyCheckRemark = applyCheckRemark;
        return this;
    }

    @Override
    public String getApi() {
        return "app/projectSale/applyCheck";
    }

    public final static class Bean {

        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
