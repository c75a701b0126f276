package com.vallavan.human.main.chat.adapter;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * 最近联系人列表的回调
 */
public interface RecentContactsCallback {

    /**
     * 最近联系人加载完成
     */
    void onRecentContactsLoaded();

    /**
     * 未读数变化, unreadCount 为全部会话的未读总数
     */
    void onUnreadCountChange(int unreadCount);

    /**
     * 点击某个最近联系人
     */
    void onItemClick(RecentContact recent);

    /**
     * 最后一条是提示消息时显示的摘要, 返回 null 时显示消息内容
     */
    String getDigestOfTipMsg(RecentContact recent);

    /**
     * 最后一条消息带附件时显示的摘要, 返回 null 时显示消息内容
     */
    String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment);
}
