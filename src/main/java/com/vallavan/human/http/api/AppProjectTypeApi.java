/*
 * Queries project categories page by page from "app/projectType". The setters fill the paging
 * values, a parent id and a type. The response is parsed into Bean, whose content list holds
 * BeanInfo entries of id and name alongside a total count.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 *    desc   : 项目类别
 */
public class AppProjectTypeApi implements IRequestApi {

    @HttpRename("page")
    private int page;
    @HttpRename("size")
    private int size;
    /**
     * Long, so it stays null when unset. page, size and type are int and default to 0.
     */
    @HttpRename("pid")
    private Long pid;
    @HttpRename("type")
    private int type;

    public AppProjectTypeApi setPage(int page) {
        this.page = page;
        return this;
    }

    public AppProjectTypeApi setSize(int size) {
        this.size = size;
        return this;
    }

    public AppProjectTypeApi setPid(Long pid) {
        this.pid = pid;
        return this;
    }

    public AppProjectTypeApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "app/projectType";
    }

    /**
     * Wraps one page of results: content is the list of entries, and totalElements is the count
     * reported with it.
     */
    public static class Bean {

        private int totalElements;
        private List<BeanInfo> content;

        public int getTotalElements() {
            return totalElements;
        }

        public List<BeanInfo> getContent() {
            return content;
        }
    }

    public static class BeanInfo {

        //id
        private Long id;
        //类目名称
        private String name;

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
