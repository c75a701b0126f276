// Stand-in for the NetEase IM SDK's IMMessage (an IM cloud service, not served here): one message as the
// logged-in account keeps it.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface IMMessage {
    String getUuid();

    /** 会话 id: 单聊时是对方的账号 */
    String getSessionId();

    SessionTypeEnum getSessionType();

    String getFromAccount();

    MsgTypeEnum getMsgType();

    String getContent();

    void setContent(String content);

    MsgDirectionEnum getDirect();

    MsgStatusEnum getStatus();

    long getTime();

    MsgAttachment getAttachment();
}
