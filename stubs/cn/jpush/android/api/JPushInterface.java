// Stand-in for the JPush push service SDK (not served here): keeps the settings it is given; no pushes arrive.
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {
    private static boolean sDebugMode;
    private static Context sContext;
    private static String sAlias;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
    }

    public static String getAlias() {
        return sAlias;
    }
}
