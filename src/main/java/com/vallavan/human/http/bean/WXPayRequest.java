/*
 * Holds the WeChat Pay parameters parsed from a payment reply's appPayBody. It has no setters, so
 * the fields are filled only by JSON keys that match these exact names, and timestamp is kept as a
 * string as received.
 */
package com.vallavan.human.http.bean;

import java.io.Serializable;

/**
 * 微信支付参数，字段名与服务端返回的 appPayBody 一致
 */
public class WXPayRequest implements Serializable {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
