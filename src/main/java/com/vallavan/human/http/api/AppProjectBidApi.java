/*
 * Requests one page of bids on a project: page and size are ints and projectId is a nullable Long,
 * each set through a chaining setter. Bean wraps the page as totalElements and content. Each
 * BeanInfo is one bid with id, vipId, vipAvatar, vipNickName, createdTime, amount and content.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 *    desc   : 项目投标列表
 */
public class AppProjectBidApi implements IRequestApi {

    @HttpRename("page")
    private int page;
    @HttpRename("size")
    private int size;
    /**
     * A Long rather than a long, so it stays null until setProjectId runs.
     */
    @HttpRename("projectId")
    private Long projectId;

    public AppProjectBidApi setPage(int page) {
        this.page = page;
        return this;
    }

    public AppProjectBidApi setSize(int size) {
        this.size = size;
        return this;
    }

    public AppProjectBidApi setProjectId(Long projectId) {
        this.projectId = projectId;
        return this;
    }

    @Override
    public String getApi() {
        return "app/projectBid";
    }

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

    public final static class BeanInfo {

        /**
         * Ids in the reply are Strings, while projectId in the request is a Long.
         */
        private String id;
        private String vipId;
        private String vipAvatar;
        private String vipNickName;
        private long createdTime;
        // 投标价格
        private String amount;
        // 投标描述
        private String content;

        public String getId() {
            return id;
        }

        public String getVipId() {
            return vipId;
        }

        public String getVipAvatar() {
            return vipAvatar;
        }

        public String getVipNickName() {
            return vipNickName;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        /**
         * Returns the String held in the field, whereas AppProjectBidBidApi sends a bid amount as
         * a double.
         */
        public String getAmount() {
            return amount;
        }

        public String getContent() {
            return content;
        }
    }
}
