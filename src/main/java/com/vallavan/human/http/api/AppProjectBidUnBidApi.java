/*
 * Needs only projectId, a nullable Long set through a chaining setter and sent as "projectId".
 * Bean gives back the msg text, like the bid request.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 取消投标
 */
public class AppProjectBidUnBidApi implements IRequestApi {

    @HttpRename("projectId")
    private Long projectId;

    public AppProjectBidUnBidApi setProjectId(Long projectId) {
        this.projectId = projectId;
        return this;
    }

    @Override
    public String getApi() {
        return "app/projectBid/unbid";
    }

    public final static class Bean {

        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
