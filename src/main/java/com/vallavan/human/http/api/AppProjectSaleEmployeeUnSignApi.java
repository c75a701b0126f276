/*
 * Removes one employee from an order by sending a saleEmployeeDetailId to
 * app/projectSale/employee/unsign; that id is the only parameter, and the reply carries only a msg
 * string.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 移除员工
 */
public class AppProjectSaleEmployeeUnSignApi implements IRequestApi {

    @HttpRename("saleEmployeeDetailId")
    private String saleEmployeeDetailId;

    public AppProjectSaleEmployeeUnSignApi setSaleEmployeeDetailId(String saleEmployeeDetailId) {
        this.saleEmployeeDetailId = saleEmployeeDetailId;
        return this;
    }

    @Override
    public String getApi() {
        return "app/projectSale/employee/unsign";
    }

    public final static class Bean {

        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
