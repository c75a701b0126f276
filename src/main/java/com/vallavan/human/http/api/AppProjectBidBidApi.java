/*
 * Sets projectId, amount and content through chaining setters and sends them under those names;
 * Bean returns the msg.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 投标
 */
public class AppProjectBidBidApi implements IRequestApi {

    @HttpRename("projectId")
    private Long projectId;
    /**
     * A primitive double, so an amount never set holds 0.0 instead of null, while projectId stays
     * null until it is set.
     */
    @HttpRename("amount")
    private double amount;
    @HttpRename("content")
    private String content;

    public AppProjectBidBidApi setProjectId(Long projectId) {
        this.projectId = projectId;
        return this;
    }

    public AppProjectBidBidApi setAmount(double amount) {
        this.amount = amount;
        return this;
    }

    public AppProjectBidBidApi setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    public String getApi() {
        return "app/projectBid/bid";
    }

    public final static class Bean {

        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
