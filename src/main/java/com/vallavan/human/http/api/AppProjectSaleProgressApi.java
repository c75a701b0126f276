/*
 * Reads one page of construction progress entries for an order from app/projectSale/progress. Bean
 * wraps the page as totalElements plus a content list of BeanInfo entries; the same path is
 * returned by AppProjectSaleProgressPostApi, which adds an entry.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 *    desc   : 施工进度列表
 */
public class AppProjectSaleProgressApi implements IRequestApi {

    @HttpRename("page")
    private int page;
    @HttpRename("size")
    private int size;
    @HttpRename("projectSaleNo")
    private String projectSaleNo;

    public AppProjectSaleProgressApi setPage(int page) {
        this.page = page;
        return this;
    }

    public AppProjectSaleProgressApi setSize(int size) {
        this.size = size;
        return this;
    }

    public AppProjectSaleProgressApi setProjectSaleNo(String projectSaleNo) {
        this.projectSaleNo = projectSaleNo;
        return this;
    }

    @Override
    public String getApi() {
        return "app/projectSale/progress";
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

    /**
     * One progress entry; images packs several image or video addresses into one comma-separated
     * String, and since String.split(",") on an empty string returns one empty item rather than
     * none, a caller checks for empty before splitting.
     */
    public final static class BeanInfo {

        // 创建时间
        private long createdTime;
        // 来源
        private int sourceType;
        // 进度描述
        private String content;
        // 图片或视频 逗号分隔
        private String images;

        public long getCreatedTime() {
            return createdTime;
        }

        /**
         * sourceType is an int code whose values are not listed in this class; an entry without it
         * reads 0.
         */
        public int getSourceType() {
            return sourceType;
        }

        public String getContent() {
            return content;
        }

        public String getImages() {
            return images;
        }
    }
}
