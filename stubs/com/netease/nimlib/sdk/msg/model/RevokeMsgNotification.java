// Stand-in for the NetEase IM SDK's RevokeMsgNotification (an IM cloud service, not served here): tells the other
// side of a session that a message was revoked.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.RevokeType;

public class RevokeMsgNotification {
    /** 收到方登录时补发的通知 */
    public static final int TYPE_AT_LOGIN = 2;

    private final IMMessage message;
    private final String revokeAccount;
    private final RevokeType revokeType;
    private final int notificationType;
    private final String customInfo;

    public RevokeMsgNotification(IMMessage message, String revokeAccount, RevokeType revokeType,
                                 int notificationType, String customInfo) {
        this.message = message;
        this.revokeAccount = revokeAccount;
        this.revokeType = revokeType;
        this.notificationType = notificationType;
        this.customInfo = customInfo;
    }

    /** 被撤回的消息 (收到方保存的那一份) */
    public IMMessage getMessage() {
        return message;
    }

    public String getRevokeAccount() {
        return revokeAccount;
    }

    public RevokeType getRevokeType() {
        return revokeType;
    }

    public int getNotificationType() {
        return notificationType;
    }

    /** 撤回时的附言, 这里没有 */
    public String getCustomInfo() {
        return customInfo;
    }
}
