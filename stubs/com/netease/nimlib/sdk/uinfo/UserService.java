// Stand-in for the NetEase IM SDK's UserService (an IM cloud service, not served here): IM profiles (name, avatar).
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.impl.Future;
import com.netease.nimlib.impl.Im;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.Map;

public class UserService {

    public UserInfo getUserInfo(String account) {
        return Im.get().userInfo(account);
    }

    /** Updates the logged-in account's own profile. */
    public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        int code = Im.get().updateUserInfo(fields);
        return code == ResponseCode.RES_SUCCESS ? Future.success(null) : Future.failed(code);
    }
}
