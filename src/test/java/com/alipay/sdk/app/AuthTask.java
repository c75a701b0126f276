// Tests alone: takes the place of the Alipay SDK's AuthTask on the test class path (Robolectric can't instrument
// the SDK's class to shadow it), so a test plays the Alipay app: authV2 answers what the test set.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    /** What the Alipay app answers; empty when it gives no answer. */
    public static Map<String, String> answer = new HashMap<>();

    public AuthTask(Activity activity) {
    }

    public synchronized Map<String, String> authV2(String infoStr, boolean showLoading) {
        return answer;
    }
}
