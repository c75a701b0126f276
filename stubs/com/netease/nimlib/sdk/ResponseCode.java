// Stand-in for the NetEase IM SDK's ResponseCode (an IM cloud service, not served here): the codes this stand-in answers with.
package com.netease.nimlib.sdk;

public final class ResponseCode {
    /** 成功 */
    public static final int RES_SUCCESS = 200;
    /** 账号与 token 不符 */
    public static final int RES_EUIDPASS = 302;
    /** 未登录 */
    public static final int RES_FORBIDDEN = 403;
    /** 被对方拉黑 */
    public static final int RES_IN_BLACK_LIST = 7101;
    /** 请求时出了异常 */
    public static final int RES_EXCEPTION = 1000;

    private ResponseCode() {
    }
}
