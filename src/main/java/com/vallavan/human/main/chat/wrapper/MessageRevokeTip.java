/*
 * Builds the text shown in place of a revoked message. In one-to-one chats it prefixes "你" when
 * the sender is the logged-in account and "对方" otherwise; other session types get no prefix.
 */
package com.vallavan.human.main.chat.wrapper;

import com.vallavan.human.main.chat.NimUIKit;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageRevokeTip {
    public static String getRevokeTipContent(IMMessage item, String account) {
        String tip = "";
        if (item.getSessionType() == SessionTypeEnum.P2P) {
            // Compares against the current login account from NimUIKit, not the revoking account
            // argument.
            if (item.getFromAccount().equals(NimUIKit.getAccount())) { // 是我撤回的消息
                tip = "你";
            } else {
                tip = "对方";
            }
        }
        tip += "撤回了一条消息";
        return tip;
    }
}
