// Stand-in for the NetEase IM SDK's NIMClient (an IM cloud service, not served here): a small in-process
// replacement. init keeps the context, the saved login (may be null) and the options; with a saved login the
// account is logged in at once, so its data can be read right away. getService hands out the services.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.impl.Im;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public final class NIMClient {
    private static Context sContext;
    private static LoginInfo sLoginInfo;
    private static SDKOptions sOptions;
    private static final Map<Class<?>, Object> sServices = new HashMap<>();

    private NIMClient() {
    }

    public static void init(Context context, LoginInfo info, SDKOptions options) {
        sContext = context.getApplicationContext();
        sLoginInfo = info;
        sOptions = options != null ? options : new SDKOptions();
        Im.start(sContext);
        if (info != null) {
            Im.get().login(info);
        }
    }

    /** MsgService, MsgServiceObserve, FriendService, AuthService, AuthServiceObserver, UserService. */
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = sServices.get(clazz);
        if (service == null) {
            try {
                service = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("not a service: " + clazz.getName(), e);
            }
            sServices.put(clazz, service);
        }
        return clazz.cast(service);
    }

    public static Context getContext() {
        return sContext;
    }

    public static LoginInfo getLoginInfo() {
        return sLoginInfo;
    }
}
