// Stand-in for the NetEase IM SDK's MsgServiceObserve (an IM cloud service, not served here): observers of the
// logged-in account's messages and recent contacts. True registers an observer, false removes it.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.impl.Im;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.List;

public class MsgServiceObserve {

    /** The recent contacts whose last message or unread count changed. */
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        Im.observe(Im.get().recentObservers, observer, register);
    }

    /** A sent message whose status changed. */
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        Im.observe(Im.get().msgStatusObservers, observer, register);
    }

    /** A recent contact gone because its session has no message left. */
    public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
        Im.observe(Im.get().recentDeletedObservers, observer, register);
    }

    public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
        Im.observe(Im.get().revokeObservers, observer, register);
    }
}
