// Stand-in for the Baidu map SDK's MapView (a map renderer, not served here): a plain view with no tiles that
// draws a plain background, the markers as dots and the user's position; a tap reports the point under it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private final BaiduMap mMap = new BaiduMap(this);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public BaiduMap getMap() {
        return mMap;
    }

    // Nothing is loaded or drawn off screen, so pausing and resuming have nothing to do.
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Only the overlays are dropped here, while the SDK's MapView.onDestroy also releases the map
     * and its rendering resources.
     */
    public void onDestroy() {
        mMap.clear();
    }

    // Web Mercator: pixels per degree of longitude at the map's zoom (256 dp tiles).
    private double pixelsPerDegree() {
        return 256 * mDensity * Math.pow(2, mMap.getZoom()) / 360.0;
    }

    private static double mercator(double latitude) {
        return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)));
    }

    private float toX(LatLng point) {
        return (float) (getWidth() / 2.0 + (point.longitude - mMap.getCenter().longitude) * pixelsPerDegree());
    }

    private float toY(LatLng point) {
        return (float) (getHeight() / 2.0 - (mercator(point.latitude) - mercator(mMap.getCenter().latitude)) * pixelsPerDegree());
    }

    private LatLng toLatLng(float x, float y) {
        double longitude = mMap.getCenter().longitude + (x - getWidth() / 2.0) / pixelsPerDegree();
        double mercatorY = mercator(mMap.getCenter().latitude) - (y - getHeight() / 2.0) / pixelsPerDegree();
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp(Math.toRadians(mercatorY))) - Math.PI / 2);
        return new LatLng(latitude, longitude);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A flat background colour is drawn where the SDK's map draws tiles, so only the user's
        // position and the markers appear on it.
        canvas.drawColor(Color.parseColor("#F2EFE9"));
        float dot = 6 * mDensity;
        MyLocationData location = mMap.getShownLocation();
        if (location != null) {
            LatLng point = new LatLng(location.latitude, location.longitude);
            float x = toX(point);
            float y = toY(point);
            // The accuracy circle: metres to pixels (about 111 km per degree).
            float radius = (float) (location.accuracy / 111320.0 * pixelsPerDegree());
            if (radius > dot) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.parseColor("#332F80ED"));
                canvas.drawCircle(x, y, radius, mPaint);
            }
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, dot + 2 * mDensity, mPaint);
            mPaint.setColor(Color.parseColor("#2F80ED"));
            canvas.drawCircle(x, y, dot, mPaint);
        }
        // Each marker is a fixed red dot in a white ring and its icon is never read, whereas the
        // SDK draws the marker's BitmapDescriptor image.
        for (Overlay overlay : mMap.getOverlays()) {
            float x = toX(overlay.position);
            float y = toY(overlay.position);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, dot + 2 * mDensity, mPaint);
            mPaint.setColor(Color.parseColor("#E53935"));
            canvas.drawCircle(x, y, dot, mPaint);
        }
    }

    /**
     * Only taps are handled: a press that moves no farther than the touch slop reports the point
     * under it, and drags or pinches change nothing, unlike the SDK's map, which pans and zooms
     * with gestures.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - mDownX) <= mTouchSlop && Math.abs(event.getY() - mDownY) <= mTouchSlop) {
                    performClick();
                    BaiduMap.OnMapClickListener listener = mMap.getOnMapClickListener();
                    if (listener != null) {
                        listener.onMapClick(toLatLng(event.getX(), event.getY()));
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
