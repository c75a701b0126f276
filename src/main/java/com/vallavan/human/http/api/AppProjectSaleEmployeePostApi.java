/*
 * Links an employee to an order by sending the order number, the employee's name and account, a
 * daily price and a day count to app/projectSale/employee; the reply carries only a msg string.
 * The field names match those of AppProjectSaleEmployeeGetApi.BeanInfo, so a row read there maps
 * one to one onto these setters.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 关联员工
 */
public class AppProjectSaleEmployeePostApi implements IRequestApi {

    @HttpRename("projectSaleNo")
    private String projectSaleNo;
    @HttpRename("vipName")
    private String vipName;
    @HttpRename("vipUserName")
    private String vipUserName;
    /**
     * relatePrice and relateDays are primitives, so they can never be null; if their setters are
     * not called they hold 0.
     */
    @HttpRename("relatePrice")
    private double relatePrice;
    @HttpRename("relateDays")
    private int relateDays;

    public AppProjectSaleEmployeePostApi setProjectSaleNo(String projectSaleNo) {
        this.projectSaleNo = projectSaleNo;
        return this;
    }

    public AppProjectSaleEmployeePostApi setVipName(String vipName) {
        this.vipName = vipName;
        return this;
    }

    public AppProjectSaleEmployeePostApi setVipUserName(String vipUserName) {
        this.vipUserName = vipUserName;
        return this;
    }

    public AppProjectSaleEmployeePostApi setRelatePrice(double relatePrice) {
        this.relatePrice = relatePrice;
        return this;
    }

    public AppProjectSaleEmployeePostApi setRelateDays(int relateDays) {
        this.relateDays = relateDays;
        return this;
    }

    @Override
    public String getApi() {
        return "app/projectSale/employee";
    }

    public final static class Bean {

        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
