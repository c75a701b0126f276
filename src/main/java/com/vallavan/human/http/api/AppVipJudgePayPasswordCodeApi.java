/*
 * Checks the verification code for a payment password change by sending username and code to
 * app/vip/judgePayPasswordCode; the reply carries only a msg string. Both values are stored
 * exactly as passed, and this class does no trimming or format check.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 修改支付密码 校验验证码
 */
public class AppVipJudgePayPasswordCodeApi implements IRequestApi {

    @HttpRename("username")
    private String username;
    @HttpRename("code")
    private String code;

    public AppVipJudgePayPasswordCodeApi setUsername(String username) {
        this.username = username;
        return this;
    }

    public AppVipJudgePayPasswordCodeApi setCode(String code) {
        this.code = code;
        return this;
    }

    @Override
    public String getApi() {
        return "app/vip/judgePayPasswordCode";
    }

    public final static class Bean {

        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
