/*
 * An immutable event carrying an authorization code and a type; only the code has a getter.
 */
package com.vallavan.human.main.event;

/**
 * 微信授权成功：code 用来换 openid；type 为返回的类型（1 为登录授权）。
 */
public class WxLoginEvent {
    private final String code;
    private final int type;

    public WxLoginEvent(String code, int type) {
        this.code = code;
        this.type = type;
    }

    public String getCode() {
        return code;
    }
}
