/*
 * Reads one page of the employees linked to an order from app/projectSale/employee, filtered by
 * order number and signDay. Bean wraps the page as totalElements plus a content list of BeanInfo
 * rows. The same path is returned by AppProjectSaleEmployeePostApi, which adds an employee.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 *    desc   : 订单员工名单
 */
public class AppProjectSaleEmployeeGetApi implements IRequestApi {

    @HttpRename("page")
    private int page;
    @HttpRename("size")
    private int size;
    @HttpRename("projectSaleNo")
    private String projectSaleNo;
    /**
     * signDay is passed as a plain String, so its date format is whatever the caller builds; the
     * class does no parsing.
     */
    @HttpRename("signDay")
    private String signDay;

    public AppProjectSaleEmployeeGetApi setPage(int page) {
        this.page = page;
        return this;
    }

    public AppProjectSaleEmployeeGetApi setSize(int size) {
        this.size = size;
        return this;
    }

    public AppProjectSaleEmployeeGetApi setProjectSaleNo(String projectSaleNo) {
        this.projectSaleNo = projectSaleNo;
        return this;
    }

    public AppProjectSaleEmployeeGetApi setSignDay(String signDay) {
        this.signDay = signDay;
        return this;
    }

    @Override
    public String getApi() {
        return "app/projectSale/employee";
    }

    /**
     * content holds the rows of the requested page; as a reference field it stays null if the
     * reply has no content list, while totalElements falls back to 0.
     */
    public final static class Bean {

        private int totalElements;
        private List<BeanInfo> content;

        public int getTotalElements() {
            return totalElements;
        }

        public List<BeanInfo> getContent() {
            return content;
        }
    }

    /**
     * relatePrice is a daily wage and relateDays a day count, so pay for the listed days is their
     * product, for example 300.0 × 5 = 1500.0; this class computes no total itself.
     */
    public final static class BeanInfo {

        // 员工明细id
        private String id;
        // 用户名
        private String vipName;
        // 手机号/邮箱
        private String vipUserName;
        // 每日工资
        private double relatePrice;
        // 工作天数
        private int relateDays;

        public String getId() {
            return id;
        }

        public String getVipName() {
            return vipName;
        }

        public String getVipUserName() {
            return vipUserName;
        }

        public double getRelatePrice() {
            return relatePrice;
        }

        public int getRelateDays() {
            return relateDays;
        }
    }
}
