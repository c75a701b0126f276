// Stand-in for the NetEase IM SDK's RecentContact (an IM cloud service, not served here): one session of the
// logged-in account with its last message and unread count.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface RecentContact {
    String getContactId();

    SessionTypeEnum getSessionType();

    /** 最后一条消息的时间 */
    long getTime();

    int getUnreadCount();

    /** 最后一条消息的内容 */
    String getContent();

    MsgTypeEnum getMsgType();

    MsgAttachment getAttachment();
}
