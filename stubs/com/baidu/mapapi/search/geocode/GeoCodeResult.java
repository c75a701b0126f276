// Stand-in for the Baidu map SDK's GeoCodeResult (a geocoding service, not served here): address to point
// is never asked for, so none is made.
package com.baidu.mapapi.search.geocode;

public final class GeoCodeResult {
    private GeoCodeResult() {
    }
}
