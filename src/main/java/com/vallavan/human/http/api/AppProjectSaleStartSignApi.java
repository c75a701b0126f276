/*
 * Builds the request for "app/projectSale/startSign", through which a seller edits the
 * start-of-lease details of a bid. Each setter stores one value and returns this, so callers can
 * chain the setters and then pass the object to the HTTP layer. The HTTP layer sends each field
 * under its @HttpRename key. The nested Bean holds only the message string read back from the
 * response.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 出卖人编辑起租信息接口
 */
public class AppProjectSaleStartSignApi implements IRequestApi {

    @HttpRename("projectBidId")
    private String projectBidId;
    @HttpRename("signAmount")
    private Double signAmount;
    /**
     * Integer rather than int, so the field stays null until setSignDays is called.
     */
    @HttpRename("signDays")
    private Integer signDays;
    /**
     * The start and the limit of the sign period are plain strings. Nothing here parses or checks
     * their format, so they go out as the caller supplies them.
     */
    @HttpRename("signDaysStart")
    private String signDaysStart;
    @HttpRename("signDaysLimit")
    private String signDaysLimit;
    @HttpRename("signRemark")
    private String signRemark;
    @HttpRename("saleNo")
    private String saleNo;
    @HttpRename("signPrice")
    private Double signPrice;

    public AppProjectSaleStartSignApi setProjectBidId(String projectBidId) {
        this.projectBidId = projectBidId;
        return this;
    }

    public AppProjectSaleStartSignApi setSignAmount(Double signAmount) {
        this.signAmount = signAmount;
        return this;
    }

    public AppProjectSaleStartSignApi setSignDays(Integer signDays) {
        this.signDays = signDays;
        return this;
    }

    public AppProjectSaleStartSignApi setSignDaysStart(String signDaysStart) {
        this.signDaysStart = signDaysStart;
        return this;
    }

    public AppProjectSaleStartSignApi setSignDaysLimit(String signDaysLimit) {
        this.signDaysLimit = signDaysLimit;
        return this;
    }

    public AppProjectSaleStartSignApi setSignRemark(String signRemark) {
        this.signRemark = signRemark;
        return this;
    }

    public AppProjectSaleStartSignApi setSaleNo(String saleNo) {
        this.saleNo = saleNo;
        return this;
    }

    public AppProjectSaleStartSignApi setSignPrice(Double signPrice) {
        this.signPrice = signPrice;
        return this;
    }

    @Override
    public String getApi() {
        return "app/projectSale/startSign";
    }

    /**
     * Has only a getter, so msg is set only when the response is parsed into this type.
     */
    public final static class Bean {

        private String msg;

        public String getMsg() {
            return msg;
        }

    }
}
