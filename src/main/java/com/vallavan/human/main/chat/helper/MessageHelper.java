/*
 * Holds one eagerly created MessageHelper. When a message is revoked, it stores a local tip
 * message in its place through the NIM message service.
 */
package com.vallavan.human.main.chat.helper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.vallavan.human.main.chat.wrapper.MessageRevokeTip;

/**
 * 消息相关的处理
 */
public class MessageHelper {

    private static final MessageHelper instance = new MessageHelper();

    public static MessageHelper getInstance() {
        return instance;
    }

    private MessageHelper() {
    }

    /**
     * 消息被撤回: 在原来的位置 (原消息的时间) 存一条本地提示, 如 "对方撤回了一条消息"
     */
    public void onRevokeMessage(IMMessage message, String revokeAccount) {
        // The tip uses the revoked message's session id and type so it lands in the same
        // conversation; its text comes from MessageRevokeTip.
        IMMessage tip = MessageBuilder.createTipMessage(message.getSessionId(), message.getSessionType());
        tip.setContent(MessageRevokeTip.getRevokeTipContent(message, revokeAccount));
        NIMClient.getService(MsgService.class).saveMessageToLocalEx(tip, true, message.getTime());
    }
}
