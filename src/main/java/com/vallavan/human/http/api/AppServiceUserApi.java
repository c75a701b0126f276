/*
 * Lists service users page by page from "app/serviceUser". Only the paging values are sent, and
 * the reply is parsed into Bean, a total plus a content list of BeanInfo records.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 *    desc   : 人员列表
 */
public class AppServiceUserApi implements IRequestApi {

    /**
     * Both are int, so a missing setter call leaves the value at 0.
     */
    @HttpRename("page")
    private int page;
    @HttpRename("size")
    private int size;

    public AppServiceUserApi setPage(int page) {
        this.page = page;
        return this;
    }

    public AppServiceUserApi setSize(int size) {
        this.size = size;
        return this;
    }

    @Override
    public String getApi() {
        return "app/serviceUser";
    }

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

    /**
     * sort arrives as a String, not a number, and createdTime as a boxed Long. Each getter returns
     * its field as parsed.
     */
    public static class BeanInfo{

        //id
        private String id;
        //创建时间
        private Long createdTime;
        //名称
        private String name;
        //手机号
        private String phone;
        //排序
        private String sort;

        public String getId() {
            return id;
        }

        /**
         * A Long that is null when the response lacks the value, so unboxing it directly to long
         * would throw.
         */
        public Long getCreatedTime() {
            return createdTime;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getSort() {
            return sort;
        }
    }
}
