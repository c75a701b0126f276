/*
 * Holds the chat module's process-wide state in static fields: the application context, the
 * logged-in IM account, the tip message holder class and a user info lookup. init must run first.
 * It keeps the application context, takes the account from any login the SDK restored, and
 * registers the revoke observer. login updates the account on success before passing the result
 * on, and startP2PSession opens the one-to-one chat screen.
 */
package com.vallavan.human.main.chat;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.vallavan.human.main.chat.viewholder.MsgViewHolderBase;
import com.vallavan.human.main.chat.wrapper.NimMessageRevokeObserver;

/**
 * 云信 UI 入口
 */
public final class NimUIKit {

    private static Context context;
    private static Class<? extends MsgViewHolderBase> tipMsgViewHolder;
    //当前登录的云信账号
    private static String account;
    //撤回的消息换成提示
    private static final NimMessageRevokeObserver revokeObserver = new NimMessageRevokeObserver();
    //用户资料从云信读取
    private static final UserInfoProvider userInfoProvider = userAccount -> NIMClient.getService(UserService.class).getUserInfo(userAccount);

    private NimUIKit() {
    }

    /**
     * 初始化: 带着已保存的登录初始化 SDK 时, 那个账号已经登录
     */
    public static void init(Context context) {
        // The application context is kept instead of the one passed in, so the static field does
        // not keep an Activity alive.
        NimUIKit.context = context.getApplicationContext();
        LoginInfo loginInfo = NIMClient.getLoginInfo();
        // Null when the SDK has no saved login; login fills it in later.
        account = loginInfo != null ? loginInfo.getAccount() : null;
        //监听消息撤回
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(revokeObserver, true);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 注册提示消息的显示
     */
    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        tipMsgViewHolder = viewHolder;
    }

    public static Class<? extends MsgViewHolderBase> getTipMsgViewHolder() {
        return tipMsgViewHolder;
    }

    /**
     * 登录云信, 成功后记下账号
     */
    public static void login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        // The account is stored before the caller's onSuccess runs, so code in that callback
        // already sees it through getAccount.
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                account = param.getAccount();
                callback.onSuccess(param);
            }

            @Override
            public void onFailed(int code) {
                // A failure leaves account unchanged and is only forwarded. callback must not be
                // null, since every branch calls it.
                callback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onException(exception);
            }
        });
    }

    public static String getAccount() {
        return account;
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    /**
     * 打开和 account 的单聊
     */
    public static void startP2PSession(Context context, String account) {
        startP2PSession(context, account, null);
    }

    /**
     * 打开和 account 的单聊, anchor 不为空时定位到这条消息
     */
    public static void startP2PSession(Context context, String account, IMMessage anchor) {
        P2PMessageActivity.start(context, account, anchor);
    }
}
