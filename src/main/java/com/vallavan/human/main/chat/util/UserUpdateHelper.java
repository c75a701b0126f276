/*
 * Sends a single-field profile update for the current account to the NIM user service and only
 * logs failures.
 */
package com.vallavan.human.main.chat.util;

import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * 更新当前账号的云信资料 (昵称、头像)
 */
public class UserUpdateHelper {

    private static final String TAG = "UserUpdateHelper";

    public static void update(UserInfoFieldEnum field, Object value) {
        // One entry per call, so changing both nickname and avatar takes two calls and two
        // requests.
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
        fields.put(field, value);
        NIMClient.getService(UserService.class).updateUserInfo(fields).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                // The call is asynchronous and the caller gets no result. A failed code is only
                // logged, and the exception argument is not used.
                if (code != ResponseCode.RES_SUCCESS) {
                    Log.e(TAG, "update " + field + " failed, code=" + code);
                }
            }
        });
    }
}
