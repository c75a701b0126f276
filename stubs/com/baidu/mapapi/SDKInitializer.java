// Stand-in for the Baidu map SDK's SDKInitializer (not served here): records that the map stand-in is set up.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {
    private static Context sContext;
    private static CoordType sCoordType = CoordType.BD09LL;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void setCoordType(CoordType coordType) {
        sCoordType = coordType;
    }

    public static CoordType getCoordType() {
        return sCoordType;
    }

    public static boolean isInitialized() {
        return sContext != null;
    }
}
