// Stand-in for the Baidu map SDK's BaiduMap (a map renderer, not served here): the state of a plain MapView
// (centre, zoom, markers, the user's position) and its tap listener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final MapView mMapView;
    // The map opens on Beijing, at city zoom, until the app moves it.
    private LatLng mCenter = new LatLng(39.915119, 116.403963);
    private float mZoom = 12f;
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mMyLocationEnabled;
    private MyLocationData mMyLocationData;
    private final List<Overlay> mOverlays = new ArrayList<>();
    private OnMapClickListener mOnMapClickListener;

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.status.zoom >= 0) {
            mZoom = update.status.zoom;
        }
        if (update.status.target != null) {
            mCenter = update.status.target;
        }
        mMapView.invalidate();
    }

    /** The plain map does not animate: the change shows at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
        mMapView.invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        mMapView.invalidate();
    }

    /** Only the normal map exists here; the plain view draws every type alike. */
    public void setMapType(int mapType) {
        mMapType = mapType;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        mOverlays.add(overlay);
        mMapView.invalidate();
        return overlay;
    }

    /** Removes every marker. */
    public void clear() {
        mOverlays.clear();
        mMapView.invalidate();
    }

    LatLng getCenter() {
        return mCenter;
    }

    float getZoom() {
        return mZoom;
    }

    List<Overlay> getOverlays() {
        return mOverlays;
    }

    MyLocationData getShownLocation() {
        return mMyLocationEnabled ? mMyLocationData : null;
    }

    OnMapClickListener getOnMapClickListener() {
        return mOnMapClickListener;
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi mapPoi);
    }
}
