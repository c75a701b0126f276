/*
 * Builds a paged list request: page and size go out under their own names through chaining
 * setters. Bean wraps the reply as totalElements plus a content list, and BeanInfo is one message
 * with title, content, publishTime and url.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 *    desc   : 系统消息列表
 */
public class AppMessageApi implements IRequestApi {

    /**
     * Because page and size are primitive ints, a value never set holds 0.
     */
    @HttpRename("page")
    private int page;
    @HttpRename("size")
    private int size;

    public AppMessageApi setPage(int page) {
        this.page = page;
        return this;
    }

    public AppMessageApi setSize(int size) {
        this.size = size;
        return this;
    }

    @Override
    public String getApi() {
        return "app/message";
    }

    public final static class Bean {

        private int totalElements;
        /**
         * Here content is the list of entries; do not confuse it with BeanInfo.content, which is
         * one message's text.
         */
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
        // 内容
        private String content;
        // 发布时间
        private long publishTime;
        // 链接
        private String url;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public long getPublishTime() {
            return publishTime;
        }

        public String getUrl() {
            return url;
        }
    }
}
