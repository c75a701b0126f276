// Tests alone: takes the place of the Alipay SDK's PayTask on the test class path (Robolectric can't instrument
// the SDK's class to shadow it), so a test plays the Alipay app: payV2 answers what the test set.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** What the Alipay app answers; by default what the real SDK answered on this machine, without the app. */
    public static Map<String, String> answer = withoutTheApp();

    public PayTask(Activity activity) {
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return answer;
    }

    public static Map<String, String> withoutTheApp() {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "5000");
        answer.put("result", "");
        answer.put("memo", "重复请求");
        return answer;
    }
}
