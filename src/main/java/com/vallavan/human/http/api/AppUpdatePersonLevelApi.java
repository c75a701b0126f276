/*
 * Asks "app/vip/updatePersonLevel" to upgrade a personal user to the level in personLevelNew. The
 * reply is a single message in Bean.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 个人用户升级
 */
public class AppUpdatePersonLevelApi implements IRequestApi {


    /**
     * int, so a request built without calling the setter carries level 0.
     */
    @HttpRename("personLevelNew")
    private int personLevelNew;

    public AppUpdatePersonLevelApi setPersonLevelNew(int personLevelNew) {
        this.personLevelNew = personLevelNew;
        return this;
    }

    @Override
    public String getApi() {
        return "app/vip/updatePersonLevel";
    }

    public final static class Bean {

        private String msg;

        public String getMsg() {
            return msg;
        }


    }
}
