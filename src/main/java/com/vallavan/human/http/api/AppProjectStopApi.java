/*
 * Requests the stop of bidding for one project, with the project id carried in the URL path.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 截标接口
 */
public class AppProjectStopApi implements IRequestApi {

    @HttpRename("id")
    private Long id;

    @Override
    public String getApi() {
        // Reads id when called, so setId must come first. An unset id concatenates as the text
        // "null", which gives "app/project/stop/null".
        return "app/project/stop" + "/" + id;
    }

    public AppProjectStopApi setId(Long id) {
        this.id = id;
        return this;
    }

    public final static class Bean {

        private String msg;

        public String getMsg() {
            return msg;
        }

    }
}
