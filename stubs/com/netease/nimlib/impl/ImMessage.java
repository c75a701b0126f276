// Part of the stand-in for the NetEase IM SDK (an IM cloud service, not served here): a message as one
// account keeps it (the sender and the receiver each keep their own copy, with the same uuid).
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.UUID;

public final class ImMessage implements IMMessage {
    final String uuid;
    String sessionId;
    final SessionTypeEnum sessionType;
    String fromAccount;
    final MsgTypeEnum msgType;
    String content;
    MsgDirectionEnum direct = MsgDirectionEnum.Out;
    MsgStatusEnum status = MsgStatusEnum.sending;
    long time = System.currentTimeMillis();

    public ImMessage(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content) {
        this(UUID.randomUUID().toString(), sessionId, sessionType, msgType, content);
    }

    private ImMessage(String uuid, String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content) {
        this.uuid = uuid;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.content = content;
    }

    /** The receiver's copy: its session is the sender. */
    ImMessage copyForReceiver() {
        ImMessage copy = new ImMessage(uuid, fromAccount, sessionType, msgType, content);
        copy.fromAccount = fromAccount;
        copy.direct = MsgDirectionEnum.In;
        copy.status = MsgStatusEnum.success;
        copy.time = time;
        return copy;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public long getTime() {
        return time;
    }

    /** Only text and tip messages exist here: none has an attachment. */
    @Override
    public MsgAttachment getAttachment() {
        return null;
    }
}
