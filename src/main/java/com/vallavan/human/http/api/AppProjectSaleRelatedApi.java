/*
 * Fetches the orders related to one order from app/projectSale/related, sending only its saleNo.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 *    desc   : 关联订单
 */
public class AppProjectSaleRelatedApi implements IRequestApi {

    @HttpRename("saleNo")
    private String saleNo;

    public AppProjectSaleRelatedApi setSaleNo(String saleNo) {
        this.saleNo = saleNo;
        return this;
    }

    @Override
    public String getApi() {
        return "app/projectSale/related";
    }

    /**
     * Unlike the other reply models in these files, msg holds a list of BeanInfo rows rather than
     * a text message, each row giving an id, an order number and an int status.
     */
    public final static class Bean {

        // 关联订单列表
        private List<BeanInfo> msg;

        public List<BeanInfo> getMsg() {
            return msg;
        }
    }

    public final static class BeanInfo {

        private String id;
        private String saleNo;
        private int status;

        public String getId() {
            return id;
        }

        public String getSaleNo() {
            return saleNo;
        }

        public int getStatus() {
            return status;
        }
    }
}
