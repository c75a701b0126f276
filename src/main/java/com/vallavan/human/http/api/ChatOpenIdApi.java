/*
 * Exchanges a WeChat authorization code for the user's openid. The four setters fill appid,
 * secret, code and grant_type, which are sent under exactly those keys to the path from getApi.
 * Only the openid is read back from the reply into Bean.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 微信授权 通过code获取openid
 */
public class ChatOpenIdApi implements IRequestApi {

    @HttpRename("appid")
    private String appid;
    @HttpRename("secret")
    private String secret;
    @HttpRename("code")
    private String code;
    @HttpRename("grant_type")
    private String grant_type;

    public ChatOpenIdApi setAppid(String appid) {
        this.appid = appid;
        return this;
    }

    public ChatOpenIdApi setSecret(String secret) {
        this.secret = secret;
        return this;
    }

    public ChatOpenIdApi setCode(String code) {
        this.code = code;
        return this;
    }

    public ChatOpenIdApi setGrant_type(String grant_type) {
        this.grant_type = grant_type;
        return this;
    }

    @Override
    public String getApi() {
        return "sns/oauth2/access_token";
    }

    /**
     * Maps only openid; when Gson parses the reply, any other keys in it are ignored.
     */
    public final static class Bean {

        private String openid;

        public String getOpenid() {
            return openid;
        }
    }
}
