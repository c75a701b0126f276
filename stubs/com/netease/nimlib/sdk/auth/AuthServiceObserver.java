// Stand-in for the NetEase IM SDK's AuthServiceObserver (an IM cloud service, not served here).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.impl.Im;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public class AuthServiceObserver {

    /** True registers the observer, false removes it. */
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        Im.observe(Im.get().statusObservers, observer, register);
    }
}
