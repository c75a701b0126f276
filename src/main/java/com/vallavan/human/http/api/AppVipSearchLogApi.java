/*
 * Builds a paged query against app/vipSearchLog. Page and size are set through chained setters and
 * sent under their HttpRename names. The reply is one page of BeanInfo entries plus a
 * totalElements count.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

import java.util.List;

public class AppVipSearchLogApi implements IRequestApi {

    /**
     * 页码
     */
    @HttpRename("page")
    private String page;

    /**
     * 搜索个数
     */
    @HttpRename("size")
    private String size;

    /**
     * Page and size are strings, so a caller passes text such as "1" and "10" rather than ints;
     * each setter returns this for chaining.
     */
    public AppVipSearchLogApi setPage(String page) {
        this.page = page;
        return this;
    }

    public AppVipSearchLogApi setSize(String size) {
        this.size = size;
        return this;
    }

    @Override
    public String getApi() {
        return "app/vipSearchLog";
    }

    /**
     * totalElements is an int filled from the reply, kept apart from content's size; it reads 0 if
     * never assigned.
     */
    public static class Bean {

        private List<BeanInfo> content;
        private int totalElements;

        public int getTotalElements() {
            return totalElements;
        }

        public List<BeanInfo> getContent() {
            return content;
        }
    }

    /**
     * id is a boxed Long, so it stays null when the reply omits it.
     */
    public static class BeanInfo {

        private Long id;
        private String content;

        public Long getId() {
            return id;
        }

        public String getContent() {
            return content;
        }
    }
}
