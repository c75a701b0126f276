// Stand-in for the NetEase IM SDK's MsgService (an IM cloud service, not served here): sending, revoking and
// reading the logged-in account's messages and recent contacts, in memory.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.impl.Future;
import com.netease.nimlib.impl.Im;
import com.netease.nimlib.impl.ImMessage;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;

import java.util.List;

public class MsgService {

    /** The message's status is updated; recent-contact and message-status observers are told. */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        return answer(Im.get().send((ImMessage) message));
    }

    /** Only the sender can revoke; the other side gets a RevokeMsgNotification when it next logs in. */
    public InvocationFuture<Void> revokeMessage(IMMessage message) {
        return answer(Im.get().revoke(message));
    }

    /** Keeps the message in the logged-in account's session only, at the given time. */
    public InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time) {
        return answer(Im.get().saveLocal((ImMessage) message, notify, time));
    }

    /** At most limit messages before the newest offset ones, oldest first. */
    public InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType, int offset, int limit) {
        return Future.success(Im.get().messages(account, sessionType, offset, limit));
    }

    /** Newest first. */
    public InvocationFuture<List<RecentContact>> queryRecentContacts(int limit) {
        return Future.success(Im.get().recents(limit));
    }

    public RecentContact queryRecentContact(String contactId, SessionTypeEnum sessionType) {
        return Im.get().recent(contactId, sessionType);
    }

    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        Im.get().clearUnread(account, sessionType);
    }

    /** Nothing here pins a session to the top. */
    public boolean isStickTopSession(String contactId, SessionTypeEnum sessionType) {
        return false;
    }

    /** Incoming messages the filter ignores are not kept for the receiver. */
    public void registerIMMessageFilter(IMMessageFilter filter) {
        Im.get().setFilter(filter);
    }

    private static InvocationFuture<Void> answer(int code) {
        return code == ResponseCode.RES_SUCCESS ? Future.success(null) : Future.failed(code);
    }
}
