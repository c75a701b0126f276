/*
 * Adds a favourite through "app/vipCollection/collect", sending the item's collectionId and its
 * type. The reply is a single message read into Bean.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 添加收藏
 */
public class AppVipCollectionCollectApi implements IRequestApi {

    @HttpRename("collectionId")
    private String collectionId;
    /**
     * Integer, so it stays null until setType is called. The same collectionId and type pair is
     * what the uncollect request sends to remove the favourite.
     */
    @HttpRename("type")
    private Integer type;

    public AppVipCollectionCollectApi setCollectionId(String collectionId) {
        this.collectionId = collectionId;
        return this;
    }

    public AppVipCollectionCollectApi setType(Integer type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "app/vipCollection/collect";
    }

    public final static class Bean {
        private String msg;

        public String getMsg() {
            return msg;
        }

    }
}
