// Stand-in for the NetEase IM SDK's NIMClient (an IM cloud service, not served here): a small in-process
// replacement. init keeps the context, the saved login (may be null) and the options.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

public final class NIMClient {
    private static Context sContext;
    private static LoginInfo sLoginInfo;
    private static SDKOptions sOptions;

    private NIMClient() {
    }

    public static void init(Context context, LoginInfo info, SDKOptions options) {
        sContext = context.getApplicationContext();
        sLoginInfo = info;
        sOptions = options != null ? options : new SDKOptions();
    }

    public static Context getContext() {
        return sContext;
    }

    public static LoginInfo getLoginInfo() {
        return sLoginInfo;
    }
}
