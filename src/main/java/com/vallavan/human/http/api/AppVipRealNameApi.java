/*
 * Submits a user's real-name registration to "app/vip/realName": a text param plus up to three
 * business license files as multipart parts. Each setter stores one value and returns this. The
 * reply is a message in Bean.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

import okhttp3.MultipartBody;

/**
 *    desc   : 用户信息完善 添加注册信息
 */
public class AppVipRealNameApi implements IRequestApi {

    @HttpRename("param")
    private String param;

    private MultipartBody.Part businessLicenseFile;

    private MultipartBody.Part businessAccountLicenseFile;
    private MultipartBody.Part businessCreditLicenseFile;

    public AppVipRealNameApi setBusinessLicenseFile(MultipartBody.Part businessLicenseFile) {
        this.businessLicenseFile = businessLicenseFile;
        return this;
    }

    public AppVipRealNameApi setBusinessAccountLicenseFile(MultipartBody.Part businessAccountLicenseFile) {
        this.businessAccountLicenseFile = businessAccountLicenseFile;
        return this;
    }

    public AppVipRealNameApi setBusinessCreditLicenseFile(MultipartBody.Part businessCreditLicenseFile) {
        this.businessCreditLicenseFile = businessCreditLicenseFile;
        return this;
    }

    public AppVipRealNameApi setParam(String param) {
        this.param = param;
        return this;
    }

    @Override
    public String getApi() {
        return "app/vip/realName";
    }

    public final static class Bean {

        private String msg;

        public String getMsg() {
            return msg;
        }

    }
}
