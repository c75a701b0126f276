/*
 * Opens a driving-route deep link in one of two map apps for a destination given in BD09
 * coordinates. One path passes the coordinates unchanged and declares them as bd09ll; the other
 * converts them to GCJ-02 first. Both build a URI and hand it to open. open limits the intent to
 * the target package and shows a toast instead of launching when nothing resolves.
 */
package com.vallavan.human.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 打开手机上的地图 App 导航到目的地；坐标为百度坐标（BD09）。
 */
public final class MapUtils {
    private static final String GAODE_PACKAGE = "com.autonavi.minimap";
    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";

    private MapUtils() {
    }

    /**
     * 高德地图，坐标先转成国测局坐标（GCJ-02）
     */
    public static void openGaoDeMap(Context context, double latitude, double longitude, String address) {
        double x = longitude - 0.0065;
        double y = latitude - 0.006;
        // The fixed offset is removed from x and y, then the radius and angle are corrected in
        // polar form and converted back to longitude and latitude.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        double gcjLongitude = z * Math.cos(theta);
        double gcjLatitude = z * Math.sin(theta);
        // The address is URL-encoded, so spaces or '&' in it cannot break the query string.
        Uri uri = Uri.parse("amapuri://route/plan/?dlat=" + gcjLatitude + "&dlon=" + gcjLongitude
                + "&dname=" + Uri.encode(address) + "&dev=0&t=0");
        open(context, uri, GAODE_PACKAGE, "您尚未安装高德地图");
    }

    /**
     * 百度地图
     */
    public static void openBaiduMap(Context context, double latitude, double longitude, String address) {
        Uri uri = Uri.parse("baidumap://map/direction?destination=latlng:" + latitude + "," + longitude
                + "|name:" + Uri.encode(address) + "&coord_type=bd09ll&mode=driving");
        open(context, uri, BAIDU_PACKAGE, "您尚未安装百度地图");
    }

    private static void open(Context context, Uri uri, String packageName, String notInstalled) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Setting the package means only that app can receive the link. No chooser appears, and
        // other apps handling the scheme are not used.
        intent.setPackage(packageName);
        // resolveActivity returns null when the package is absent or cannot handle the URI. In
        // that case the toast replaces startActivity, which would otherwise throw.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastUtils.showShort(notInstalled);
            return;
        }
        context.startActivity(intent);
    }
}
