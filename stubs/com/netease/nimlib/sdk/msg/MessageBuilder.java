// Stand-in for the NetEase IM SDK's MessageBuilder (an IM cloud service, not served here).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.impl.ImMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public final class MessageBuilder {
    private MessageBuilder() {
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new ImMessage(sessionId, sessionType, MsgTypeEnum.text, text);
    }

    /** A tip (its text set with setContent), kept only locally with MsgService.saveMessageToLocalEx. */
    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return new ImMessage(sessionId, sessionType, MsgTypeEnum.tip, null);
    }
}
