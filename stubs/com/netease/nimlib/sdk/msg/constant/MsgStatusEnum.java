// Stand-in for the NetEase IM SDK's MsgStatusEnum (an IM cloud service, not served here).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending,
    success,
    fail
}
