// Stand-in for the Baidu map SDK's BitmapDescriptor (a map renderer, not served here): a marker's image; the
// plain map draws markers as dots, so only the resource id is kept.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
