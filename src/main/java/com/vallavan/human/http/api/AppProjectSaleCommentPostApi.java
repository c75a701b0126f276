/*
 * Submits a review for one order to app/projectSale/comment, the same path that
 * AppProjectSaleCommentGetApi reads from. Every field is a String set through a chained setter,
 * and the reply model carries only a msg string.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 提交订单评价
 */
public class AppProjectSaleCommentPostApi implements IRequestApi {

    /**
     * The order is sent here under projectSaleNo, while the matching read request sends it under
     * saleNo, so moving a value between the two classes means using differently named setters.
     */
    @HttpRename("projectSaleNo")
    private String projectSaleNo;
    /**
     * Star scores are Strings here although the read reply returns them as floats, so a caller
     * turning a rating into a parameter formats it first; for example String.valueOf(4.5f) gives
     * "4.5".
     */
    @HttpRename("starTotality")
    private String starTotality;
    @HttpRename("starQuality")
    private String starQuality;
    @HttpRename("starTimely")
    private String starTimely;
    @HttpRename("starAttitude")
    private String starAttitude;
    @HttpRename("starHealth")
    private String starHealth;
    @HttpRename("content")
    private String content;

    public AppProjectSaleCommentPostApi setProjectSaleNo(String projectSaleNo) {
        this.projectSaleNo = projectSaleNo;
        return this;
    }

    public AppProjectSaleCommentPostApi setStarTotality(String starTotality) {
        this.starTotality = starTotality;
        return this;
    }

    public AppProjectSaleCommentPostApi setStarQuality(String starQuality) {
        this.starQuality = starQuality;
        return this;
    }

    public AppProjectSaleCommentPostApi setStarTimely(String starTimely) {
        this.starTimely = starTimely;
        return this;
    }

    public AppProjectSaleCommentPostApi setStarAttitude(String starAttitude) {
        this.starAttitude = starAttitude;
        return this;
    }

    public AppProjectSaleCommentPostApi setStarHealth(String starHealth) {
        this.starHealth = starHealth;
        return this;
    }

    public AppProjectSaleCommentPostApi setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    public String getApi() {
        return "app/projectSale/comment";
    }

    public final static class Bean {

        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
