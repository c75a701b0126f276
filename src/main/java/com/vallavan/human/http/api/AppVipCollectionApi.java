/*
 * Lists a member's favourites from "app/vipCollection" page by page, optionally filtered by type,
 * member name or project title. The reply is parsed into Bean, a total plus a content list of
 * BeanInfo records. Each record mixes fields describing a member (type, nickname, avatar, names)
 * with fields describing a project (title, content, status, bid count, bid limit). The collect and
 * uncollect requests in this package send the same collectionId and type pair.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 *    desc   : 收藏列表数据
 */
public class AppVipCollectionApi implements IRequestApi {

    @HttpRename("page")
    private int page;
    @HttpRename("size")
    private int size;
    /**
     * Integer, so leaving it unset keeps it null, which is distinct from type 0. vipName and
     * projectWorkerTitle likewise stay null when unset.
     */
    @HttpRename("type")
    private Integer type;
    @HttpRename("vipName")
    private String vipName;
    @HttpRename("projectWorkerTitle")
    private String projectWorkerTitle;

    public AppVipCollectionApi setPage(int page) {
        this.page = page;
        return this;
    }

    public AppVipCollectionApi setSize(int size) {
        this.size = size;
        return this;
    }

    public AppVipCollectionApi setType(Integer type) {
        this.type = type;
        return this;
    }

    public AppVipCollectionApi setVipName(String vipName) {
        this.vipName = vipName;
        return this;
    }

    public AppVipCollectionApi setProjectWorkerTitle(String projectWorkerTitle) {
        this.projectWorkerTitle = projectWorkerTitle;
        return this;
    }

    @Override
    public String getApi() {
        return "app/vipCollection";
    }

    public final static class Bean {

        private int totalElements;
        private List<BeanInfo> content;

        public List<BeanInfo> getContent() {
            return content;
        }

        public int getTotalElements() {
            return totalElements;
        }
    }

    /**
     * Most fields are primitive int, so a value missing from the response reads as 0 and cannot be
     * told apart from a real 0. createdTime is a Long and can be null.
     */
    public final static class BeanInfo {

        private String id;
        private Long createdTime;
        /**
         * isDeleted is an int flag rather than a boolean, so callers compare it numerically.
         */
        private int isDeleted;
        private int type;
        /**
         * vipId and collectionId are separate String ids and are read through separate getters.
         */
        private String vipId;
        private String collectionId;
        private int vipType;
        private String vipNickName;
        private String vipAvatar;
        private String vipName;
        private String vipUserName;
        private int projectWorkerBidLimit;
        private String projectWorkerTitle;
        private int projectType;
        private String projectWorkerContent;
        private int projectStatus;
        private int bidCount;

        public String getId() {
            return id;
        }

        public String getVipId() {
            return vipId;
        }

        public Long getCreatedTime() {
            return createdTime;
        }

        public int getIsDeleted() {
            return isDeleted;
        }

        public int getType() {
            return type;
        }

        public String getCollectionId() {
            return collectionId;
        }

        public int getVipType() {
            return vipType;
        }

        public String getVipNickName() {
            return vipNickName;
        }

        public String getVipAvatar() {
            return vipAvatar;
        }

        public String getVipName() {
            return vipName;
        }

        public String getVipUserName() {
            return vipUserName;
        }

        public int getProjectWorkerBidLimit() {
            return projectWorkerBidLimit;
        }

        public String getProjectWorkerTitle() {
            return projectWorkerTitle;
        }

        public String getProjectWorkerContent() {
            return projectWorkerContent;
        }

        public int getProjectStatus() {
            return projectStatus;
        }

        public int getBidCount() {
            return bidCount;
        }

        /**
         * Sits apart from the other getters but reads the same projectType field that the record
         * holds.
         */
        public int getProjectType() {
            return projectType;
        }
    }
}
