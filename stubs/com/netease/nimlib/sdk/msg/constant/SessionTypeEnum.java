// Stand-in for the NetEase IM SDK's SessionTypeEnum (an IM cloud service, not served here): one-to-one sessions only.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    /** 单聊 */
    P2P
}
