// Stand-in for the NetEase IM SDK's FriendService (an IM cloud service, not served here): the logged-in account's
// blacklist. A blacklisted account's messages no longer reach this account.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.impl.Future;
import com.netease.nimlib.impl.Im;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;

import java.util.List;

public class FriendService {

    public List<String> getBlackList() {
        return Im.get().blackList();
    }

    public InvocationFuture<Void> addToBlackList(String account) {
        return answer(Im.get().addToBlackList(account));
    }

    public InvocationFuture<Void> removeFromBlackList(String account) {
        return answer(Im.get().removeFromBlackList(account));
    }

    private static InvocationFuture<Void> answer(int code) {
        return code == ResponseCode.RES_SUCCESS ? Future.success(null) : Future.failed(code);
    }
}
