/*
 * Uploads proof of a transfer to a company account. param carries a text payload, and images holds
 * the multipart file parts; both are set with chained setters and sent to the path from getApi.
 * The reply's Bean carries only a message.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

import java.util.List;

import okhttp3.MultipartBody;

/**
 *    desc   : 对公汇款 上传凭证
 */
public class AppVipWalletPayRemittanceApi implements IRequestApi {

    @HttpRename("param")
    private String param;
    private List<MultipartBody.Part> images;

    public AppVipWalletPayRemittanceApi setParam(String param) {
        this.param = param;
        return this;
    }

    /**
     * Keeps the caller's list object itself, so changes the caller makes to it later are seen by
     * this request.
     */
    public AppVipWalletPayRemittanceApi setImage(List<MultipartBody.Part> images) {
        this.images = images;
        return this;
    }

    @Override
    public String getApi() {
        return "app/vip/wallet/pay/remittance";
    }

    public final static class Bean {

        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
