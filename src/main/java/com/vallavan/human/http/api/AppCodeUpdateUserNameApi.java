/*
 * Only username travels with this request, set through a setter that returns this so the call can
 * be built inline. The reply model Bean offers nothing but msg.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 发送验证码 更换登录账号
 */
public class AppCodeUpdateUserNameApi implements IRequestApi {

    @HttpRename("username")
    private String username;

    public AppCodeUpdateUserNameApi setUsername(String username) {
        this.username = username;
        return this;
    }

    @Override
    public String getApi() {
        return "app/code/updateUserName";
    }

    public final static class Bean {

        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
