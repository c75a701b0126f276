/*
 * Records a search term through "app/vipSearchLog": content carries the searched text, and Bean
 * reads back the message.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 添加搜索记录
 */
public class AppVipSearchAddApi implements IRequestApi {

    /**
     * Sent as set. Nothing here trims the text or rejects an empty string.
     */
    @HttpRename("content")
    private String content;

    public AppVipSearchAddApi setContent(String content) {
        this.content = content;
        return this;
    }


    @Override
    public String getApi() {
        return "app/vipSearchLog";
    }

    public static class Bean{

        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
