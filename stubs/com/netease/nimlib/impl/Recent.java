// Part of the stand-in for the NetEase IM SDK (an IM cloud service, not served here): a recent contact, handed
// out as a copy so that a later change does not alter what a caller holds.
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

final class Recent implements RecentContact {
    final String contactId;
    final SessionTypeEnum sessionType;
    long time;
    int unreadCount;
    String content;
    MsgTypeEnum msgType;

    Recent(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    /** Takes over the session's last message. */
    void setLast(ImMessage message) {
        time = message.time;
        content = message.content;
        msgType = message.msgType;
    }

    Recent copy() {
        Recent copy = new Recent(contactId, sessionType);
        copy.time = time;
        copy.unreadCount = unreadCount;
        copy.content = content;
        copy.msgType = msgType;
        return copy;
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public MsgAttachment getAttachment() {
        return null;
    }
}
