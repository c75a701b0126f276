/*
 * Builds a paged, filtered list request: page, size, type and title are set by chaining setters
 * and sent under those same names. The reply splits into Bean, which wraps a page as totalElements
 * plus a content list, and BeanInfo, a single entry with title, createdTime, file and url. page,
 * size and type are primitive ints, so unset they hold 0, while title stays null.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 *    desc   : 行业技术列表
 */
public class AppIndustryTechnologyApi implements IRequestApi {

    /**
     * Because this is an int, an unset page holds 0 rather than null, unlike the nullable Integer
     * filters in AppProjectGetApi.
     */
    @HttpRename("page")
    private int page;
    @HttpRename("size")
    private int size;
    @HttpRename("type")
    private int type;
    @HttpRename("title")
    private String title;

    public AppIndustryTechnologyApi setPage(int page) {
        this.page = page;
        return this;
    }

    public AppIndustryTechnologyApi setSize(int size) {
        this.size = size;
        return this;
    }

    public AppIndustryTechnologyApi setType(int type) {
        this.type = type;
        return this;
    }

    public AppIndustryTechnologyApi setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public String getApi() {
        return "app/industryTechnology";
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

        // 标题
        private String title;
        // 创建时间
        private long createdTime;
        // 文件或封面地址
        private String file;
        // 链接
        private String url;

        public String getTitle() {
            return title;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public String getFile() {
            return file;
        }

        public String getUrl() {
            return url;
        }
    }
}
