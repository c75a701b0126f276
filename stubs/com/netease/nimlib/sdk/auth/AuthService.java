// Stand-in for the NetEase IM SDK's AuthService (an IM cloud service, not served here): login with the account
// and the token the backend gave.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.impl.Future;
import com.netease.nimlib.impl.Im;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;

public class AuthService {

    /** Fails with RES_EUIDPASS when the token is not the one this account first logged in with. */
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        int code = Im.get().login(info);
        return code == ResponseCode.RES_SUCCESS ? Future.success(info) : Future.failed(code);
    }
}
