/*
 * Handles message-revoke notifications from the messaging SDK. It drops notifications that are
 * null or carry no message, then logs the notification type and custom info. One-way deletions are
 * ignored. Every other revoke hands the message and the revoking account to the shared
 * MessageHelper instance.
 */
package com.vallavan.human.main.chat.wrapper;

import android.util.Log;

import com.vallavan.human.main.chat.helper.MessageHelper;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.constant.RevokeType;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

/**
 * 消息撤回监听者
 */

public class NimMessageRevokeObserver implements Observer<RevokeMsgNotification> {
    private static final String TAG = "NimMsgRevokeObserver";

    @Override
    public void onEvent(RevokeMsgNotification revokeMsgNotification) {
        // The message is checked before logging because the later handoff needs it.
        if (revokeMsgNotification == null || revokeMsgNotification.getMessage() == null) {
            return;
        }
        Log.i(TAG, String.format("notification type=%s, postscript=%s",
                revokeMsgNotification.getNotificationType(), revokeMsgNotification.getCustomInfo()));

        // 单向删除不要让消息处理
        if (revokeMsgNotification.getRevokeType() == RevokeType.P2P_ONE_WAY_DELETE_MSG
                || revokeMsgNotification.getRevokeType() == RevokeType.TEAM_ONE_WAY_DELETE_MSG) {
            return;
        }

        // The revoking account is passed along so the helper can tell who withdrew the message.
        MessageHelper.getInstance().onRevokeMessage(revokeMsgNotification.getMessage(), revokeMsgNotification.getRevokeAccount());
    }


}
