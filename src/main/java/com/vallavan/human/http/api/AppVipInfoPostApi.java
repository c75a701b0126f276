/*
 * Updates the user's profile at app/vip/info, sending the profile data as one param String
 * together with an avatar file part; the reply carries only a msg string.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

import okhttp3.MultipartBody;

/**
 *    desc   : 修改个人资料
 */
public class AppVipInfoPostApi implements IRequestApi {

    @HttpRename("param")
    private String param;

    /**
     * avatarFile has no rename annotation, unlike param, and stays null if setAvatarFile is not
     * called.
     */
    private MultipartBody.Part avatarFile;

    public AppVipInfoPostApi setParam(String param) {
        this.param = param;
        return this;
    }

    public AppVipInfoPostApi setAvatarFile(MultipartBody.Part avatarFile) {
        this.avatarFile = avatarFile;
        return this;
    }

    @Override
    public String getApi() {
        return "app/vip/info";
    }

    public final static class Bean {

        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
