/*
 * Removes a favourite through "app/vipCollection/uncollect", using the same collectionId and type
 * pair that the collect request sends. Bean returns the server's message.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 取消收藏
 */
public class AppVipCollectionUnCollectApi implements IRequestApi {

    @HttpRename("type")
    private Integer type;
    @HttpRename("collectionId")
    private String collectionId;

    public AppVipCollectionUnCollectApi setCollectionId(String collectionId) {
        this.collectionId = collectionId;
        return this;
    }

    public AppVipCollectionUnCollectApi setType(Integer type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "app/vipCollection/uncollect";
    }

    public final static class Bean {
        private String msg;

        public String getMsg() {
            return msg;
        }

    }
}
