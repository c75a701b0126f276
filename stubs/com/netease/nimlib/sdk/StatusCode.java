// Stand-in for the NetEase IM SDK's StatusCode (an IM cloud service, not served here): the login states this
// stand-in goes through.
package com.netease.nimlib.sdk;

public enum StatusCode {
    /** 登录中 */
    LOGINING,
    /** 已登录 */
    LOGINED,
    /** 账号与 token 不符 */
    PWD_ERROR,
    /** 被其它端的登录踢掉 */
    KICKOUT;

    /** True when the SDK will not log in again by itself from this state. */
    public boolean wontAutoLogin() {
        return this == PWD_ERROR || this == KICKOUT;
    }
}
