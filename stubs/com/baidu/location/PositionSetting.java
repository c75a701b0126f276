// Not a Baidu SDK class: the place that the location, geocoder and suggestion stand-ins (a device and a
// map service, not served here) report, read from Java system properties; BD09 coordinates.
package com.baidu.location;

public final class PositionSetting {
    private PositionSetting() {
    }

    public static double latitude() {
        return Double.parseDouble(System.getProperty("human.location.latitude", "39.915119"));
    }

    public static double longitude() {
        return Double.parseDouble(System.getProperty("human.location.longitude", "116.403963"));
    }

    public static String province() {
        return System.getProperty("human.location.province", "北京市");
    }

    public static String city() {
        return System.getProperty("human.location.city", "北京市");
    }

    public static String district() {
        return System.getProperty("human.location.district", "东城区");
    }

    public static String address() {
        return System.getProperty("human.location.address", "北京市东城区东长安街");
    }
}
