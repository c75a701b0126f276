// Stand-in for the NetEase IM SDK's MsgDirectionEnum (an IM cloud service, not served here).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    /** 发出的 */
    Out,
    /** 收到的 */
    In
}
