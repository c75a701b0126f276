// Part of the stand-in for the NetEase IM SDK (an IM cloud service, not served here): the IM in this process.
// It plays the cloud (each account's token, taken at its first login; delivery of a message to the other
// account) and each account's local data (sessions, recent contacts, blacklist). Observers hear of changes
// to the data of the account logged in now, on the main thread. One per application: NIMClient.init with
// another application starts a fresh one.
package com.netease.nimlib.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.RevokeType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Im {
    private static Im instance;
    private static Context owner;

    public final List<Observer<StatusCode>> statusObservers = new ArrayList<>();
    public final List<Observer<List<RecentContact>>> recentObservers = new ArrayList<>();
    public final List<Observer<IMMessage>> msgStatusObservers = new ArrayList<>();
    public final List<Observer<RecentContact>> recentDeletedObservers = new ArrayList<>();
    public final List<Observer<RevokeMsgNotification>> revokeObservers = new ArrayList<>();

    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Local> locals = new HashMap<>();
    private final Map<String, Profile> profiles = new HashMap<>();
    /** Revoke notifications waiting for their receiver to log in. */
    private final Map<String, List<RevokeMsgNotification>> pendingRevokes = new HashMap<>();
    private String account;
    private IMMessageFilter filter;

    /** One account's local data. */
    private static final class Local {
        final Map<String, List<ImMessage>> sessions = new HashMap<>();
        final Map<String, Recent> recents = new HashMap<>();
        final List<String> blackList = new ArrayList<>();
    }

    private Im() {
    }

    public static synchronized Im get() {
        if (instance == null) {
            instance = new Im();
        }
        return instance;
    }

    /** NIMClient.init: a new application (a new process) starts with an empty IM. */
    public static synchronized void start(Context application) {
        if (owner != application) {
            owner = application;
            // Every token, message, blacklist and profile is dropped here, and all data lives only
            // in memory. The real SDK keeps each account's local data in a database across
            // restarts, and its accounts live on the server.
            instance = new Im();
        }
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (!register) {
            observers.remove(observer);
        } else if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /** Tells the observers registered when the event is delivered. */
    private static <T> void notify(List<Observer<T>> observers, T event) {
        post(() -> {
            for (Observer<T> observer : new ArrayList<>(observers)) {
                observer.onEvent(event);
            }
        });
    }

    private static String key(String sessionId, SessionTypeEnum sessionType) {
        return sessionType + "/" + sessionId;
    }

    private Local local(String account) {
        Local local = locals.get(account);
        if (local == null) {
            local = new Local();
            locals.put(account, local);
        }
        return local;
    }

    /** The logged-in account's data; nothing when nobody is logged in. */
    private Local mine() {
        return account == null ? new Local() : local(account);
    }

    // ---- 登录 ----

    /** The first login of an account keeps its token; later logins must bring the same one. */
    public int login(LoginInfo info) {
        notify(statusObservers, StatusCode.LOGINING);
        String newAccount = info.getAccount();
        String token = info.getToken();
        // Any non-empty token is accepted at an account's first login and kept from then on. With
        // the real SDK, the account and its token must already exist on the server.
        if (TextUtils.isEmpty(newAccount) || TextUtils.isEmpty(token)
                || (tokens.containsKey(newAccount) && !tokens.get(newAccount).equals(token))) {
            account = null;
            notify(statusObservers, StatusCode.PWD_ERROR);
            return ResponseCode.RES_EUIDPASS;
        }
        tokens.put(newAccount, token);
        account = newAccount;
        notify(statusObservers, StatusCode.LOGINED);
        List<RevokeMsgNotification> revokes = pendingRevokes.remove(newAccount);
        if (revokes != null) {
            // 登录的回调之后才补发
            post(() -> {
                for (RevokeMsgNotification revoke : revokes) {
                    notify(revokeObservers, revoke);
                }
            });
        }
        return ResponseCode.RES_SUCCESS;
    }

    /** The cloud side: the account signs in on another device, which ends its login here. */
    public void loginElsewhere(String otherAccount) {
        if (otherAccount.equals(account)) {
            account = null;
            notify(statusObservers, StatusCode.KICKOUT);
        }
    }

    // ---- 消息 ----

    public void setFilter(IMMessageFilter filter) {
        this.filter = filter;
    }

    /** Keeps the message in the sender's session and, unless the receiver blacklisted the sender, delivers a copy. */
    public int send(ImMessage message) {
        if (account == null) {
            message.status = MsgStatusEnum.fail;
            return ResponseCode.RES_FORBIDDEN;
        }
        String to = message.sessionId;
        message.fromAccount = account;
        message.direct = MsgDirectionEnum.Out;
        message.time = System.currentTimeMillis();
        boolean blocked = local(to).blackList.contains(account);
        message.status = blocked ? MsgStatusEnum.fail : MsgStatusEnum.success;
        Local mine = local(account);
        add(mine, message);
        if (!blocked && !to.equals(account)) {
            ImMessage copy = message.copyForReceiver();
            if (filter == null || !filter.shouldIgnore(copy)) {
                Local theirs = local(to);
                add(theirs, copy);
                theirs.recents.get(key(copy.sessionId, copy.sessionType)).unreadCount++;
            }
        }
        recentChanged(mine.recents.get(key(to, message.sessionType)));
        notify(msgStatusObservers, message);
        return blocked ? ResponseCode.RES_IN_BLACK_LIST : ResponseCode.RES_SUCCESS;
    }

    /** Only the sender revokes; both copies go, and the receiver is told when it next logs in. */
    public int revoke(IMMessage message) {
        if (account == null) {
            return ResponseCode.RES_FORBIDDEN;
        }
        ImMessage mine = find(local(account), message.getSessionId(), message.getSessionType(), message.getUuid());
        // Revoking has no time limit in this stub, while the real SDK refuses to revoke a message
        // once its revoke period has passed.
        if (mine == null || !account.equals(mine.fromAccount)) {
            return ResponseCode.RES_FORBIDDEN;
        }
        remove(local(account), mine, true);
        String to = mine.sessionId;
        if (!to.equals(account)) {
            ImMessage copy = find(local(to), account, mine.sessionType, mine.uuid);
            if (copy != null) {
                remove(local(to), copy, false);
                List<RevokeMsgNotification> revokes = pendingRevokes.get(to);
                if (revokes == null) {
                    revokes = new ArrayList<>();
                    pendingRevokes.put(to, revokes);
                }
                // The receiver hears of the revoke only at its next login, marked TYPE_AT_LOGIN.
                // The real SDK notifies a receiver that is online at once.
                revokes.add(new RevokeMsgNotification(copy, account, RevokeType.P2P_DELETE_MSG,
                        RevokeMsgNotification.TYPE_AT_LOGIN, null));
            }
        }
        return ResponseCode.RES_SUCCESS;
    }

    /** A message kept only in the logged-in account's data (a tip), at the given time. */
    public int saveLocal(ImMessage message, boolean notify, long time) {
        if (account == null) {
            return ResponseCode.RES_FORBIDDEN;
        }
        message.fromAccount = account;
        message.time = time;
        message.status = MsgStatusEnum.success;
        Local mine = local(account);
        add(mine, message);
        if (notify) {
            recentChanged(mine.recents.get(key(message.sessionId, message.sessionType)));
        }
        return ResponseCode.RES_SUCCESS;
    }

    /** The newest messages of a session, skipping the newest offset ones, oldest first. */
    public List<IMMessage> messages(String sessionId, SessionTypeEnum sessionType, int offset, int limit) {
        List<ImMessage> list = mine().sessions.get(key(sessionId, sessionType));
        List<IMMessage> result = new ArrayList<>();
        if (list != null) {
            int end = Math.max(0, list.size() - offset);
            result.addAll(list.subList(Math.max(0, end - limit), end));
        }
        return result;
    }

    public List<RecentContact> recents(int limit) {
        List<Recent> all = new ArrayList<>(mine().recents.values());
        Collections.sort(all, (o1, o2) -> Long.compare(o2.time, o1.time));
        List<RecentContact> result = new ArrayList<>();
        for (int i = 0; i < all.size() && i < limit; i++) {
            result.add(all.get(i).copy());
        }
        return result;
    }

    public RecentContact recent(String contactId, SessionTypeEnum sessionType) {
        Recent recent = mine().recents.get(key(contactId, sessionType));
        return recent == null ? null : recent.copy();
    }

    public void clearUnread(String contactId, SessionTypeEnum sessionType) {
        Recent recent = mine().recents.get(key(contactId, sessionType));
        if (recent != null && recent.unreadCount > 0) {
            recent.unreadCount = 0;
            recentChanged(recent);
        }
    }

    private void add(Local local, ImMessage message) {
        String key = key(message.sessionId, message.sessionType);
        List<ImMessage> list = local.sessions.get(key);
        if (list == null) {
            list = new ArrayList<>();
            local.sessions.put(key, list);
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).uuid.equals(message.uuid)) {
                list.remove(i);
                break;
            }
        }
        // 按时间排好
        int index = list.size();
        while (index > 0 && list.get(index - 1).time > message.time) {
            index--;
        }
        list.add(index, message);
        Recent recent = local.recents.get(key);
        if (recent == null) {
            recent = new Recent(message.sessionId, message.sessionType);
            local.recents.put(key, recent);
        }
        recent.setLast(list.get(list.size() - 1));
    }

    /** Takes a message out; a session left empty loses its recent contact. */
    private void remove(Local local, ImMessage message, boolean current) {
        String key = key(message.sessionId, message.sessionType);
        List<ImMessage> list = local.sessions.get(key);
        int fromNewest = list.size() - 1 - list.indexOf(message);
        list.remove(message);
        Recent recent = local.recents.get(key);
        if (fromNewest < recent.unreadCount) {
            recent.unreadCount--;
        }
        if (list.isEmpty()) {
            local.recents.remove(key);
            if (current) {
                notify(recentDeletedObservers, recent.copy());
            }
        } else {
            recent.setLast(list.get(list.size() - 1));
            if (current) {
                recentChanged(recent);
            }
        }
    }

    private static ImMessage find(Local local, String sessionId, SessionTypeEnum sessionType, String uuid) {
        List<ImMessage> list = local.sessions.get(key(sessionId, sessionType));
        if (list != null) {
            for (ImMessage message : list) {
                if (message.uuid.equals(uuid)) {
                    return message;
                }
            }
        }
        return null;
    }

    private void recentChanged(Recent recent) {
        List<RecentContact> changed = new ArrayList<>();
        changed.add(recent.copy());
        notify(recentObservers, changed);
    }

    // ---- 黑名单 ----

    public List<String> blackList() {
        return new ArrayList<>(mine().blackList);
    }

    public int addToBlackList(String other) {
        if (account == null) {
            return ResponseCode.RES_FORBIDDEN;
        }
        if (!local(account).blackList.contains(other)) {
            local(account).blackList.add(other);
        }
        return ResponseCode.RES_SUCCESS;
    }

    public int removeFromBlackList(String other) {
        if (account == null) {
            return ResponseCode.RES_FORBIDDEN;
        }
        local(account).blackList.remove(other);
        return ResponseCode.RES_SUCCESS;
    }

    // ---- 用户资料 ----

    private static final class Profile implements UserInfo {
        final String account;
        String name;
        String avatar;

        Profile(String account) {
            this.account = account;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }
    }

    /** Every account has a profile; name and avatar are null until the account sets them. */
    public UserInfo userInfo(String other) {
        // A profile is returned for any account, even one never seen before. The real SDK's
        // getUserInfo gives null for an account missing from its local cache.
        Profile profile = new Profile(other);
        Profile kept = profiles.get(other);
        if (kept != null) {
            profile.name = kept.name;
            profile.avatar = kept.avatar;
        }
        return profile;
    }

    public int updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        if (account == null) {
            return ResponseCode.RES_FORBIDDEN;
        }
        Profile profile = profiles.get(account);
        if (profile == null) {
            profile = new Profile(account);
            profiles.put(account, profile);
        }
        for (Map.Entry<UserInfoFieldEnum, Object> field : fields.entrySet()) {
            String value = field.getValue() == null ? null : field.getValue().toString();
            // Only the name and avatar are kept, and every other field in the map is ignored. The
            // real SDK also stores fields such as signature, gender and email.
            if (field.getKey() == UserInfoFieldEnum.Name) {
                profile.name = value;
            } else if (field.getKey() == UserInfoFieldEnum.AVATAR) {
                profile.avatar = value;
            }
        }
        return ResponseCode.RES_SUCCESS;
    }
}
