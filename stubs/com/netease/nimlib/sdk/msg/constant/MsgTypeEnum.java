// Stand-in for the NetEase IM SDK's MsgTypeEnum (an IM cloud service, not served here): the kinds of message kept here.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    /** 文本消息 */
    text,
    /** 提示消息 (撤回提示等), 只存在本地 */
    tip
}
