/*
 * Builds the article lookup call. setCode chains and fills the single "code" parameter, and getApi
 * gives a fixed relative path. The nested Bean holds the returned url, with a getter only.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 根据编码获取文章
 */
public class AppArticleCodeApi implements IRequestApi {

    @HttpRename("code")
    private String code;

    public AppArticleCodeApi setCode(String code) {
        this.code = code;
        return this;
    }

    @Override
    public String getApi() {
        return "app/article/code";
    }

    public final static class Bean {

        // 文章地址
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
