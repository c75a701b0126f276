/*
 * Requests one user's details with vipId in the URL path. No response type is declared here.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 获取用户详情
 */
public class AppVipInfoGetApi implements IRequestApi {

    @HttpRename("vipId")
    private Long vipId;

    @Override
    public String getApi() {
        // Call setVipId first. A null id produces the path "app/vip/info/null".
        return "app/vip/info" + "/" + vipId;
    }

    public AppVipInfoGetApi setVipId(Long vipId) {
        this.vipId = vipId;
        return this;
    }
}
