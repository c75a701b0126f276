/*
 * Puts the id into the path as app/project/{id} rather than sending it as a parameter, so setId
 * must run first. An unset id yields "app/project/null".
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 用工信息详情
 */
public class AppProjectGetSingleApi implements IRequestApi {

    @HttpRename("id")
    private Long id;

    public AppProjectGetSingleApi setId(Long id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "app/project" + "/" + id;
    }
}
