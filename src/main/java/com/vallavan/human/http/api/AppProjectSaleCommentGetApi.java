/*
 * Fetches the review left on one order from app/projectSale/comment by saleNo. The same path is
 * returned by AppProjectSaleCommentPostApi, so the path alone does not tell a read from a write;
 * the request method the caller uses does.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 查看订单评价
 */
public class AppProjectSaleCommentGetApi implements IRequestApi {

    @HttpRename("saleNo")
    private String saleNo;

    public AppProjectSaleCommentGetApi setSaleNo(String saleNo) {
        this.saleNo = saleNo;
        return this;
    }

    @Override
    public String getApi() {
        return "app/projectSale/comment";
    }

    /**
     * Reply model holding the five star scores as floats and the review text; it has no setters,
     * and a score missing from the reply stays 0 while a missing text stays null.
     */
    public final static class Bean {

        // 综合评分
        private float starTotality;
        // 施工质量
        private float starQuality;
        // 及时性
        private float starTimely;
        // 工作态度
        private float starAttitude;
        // 环境卫生
        private float starHealth;
        // 评价内容
        private String content;

        public float getStarTotality() {
            return starTotality;
        }

        public float getStarQuality() {
            return starQuality;
        }

        public float getStarTimely() {
            return starTimely;
        }

        public float getStarAttitude() {
            return starAttitude;
        }

        public float getStarHealth() {
            return starHealth;
        }

        public String getContent() {
            return content;
        }
    }
}
