// Stand-in for the Baidu location SDK's LocationClient (the device's location, not had here): reports the
// position from the human.location.* settings (PositionSetting) on the main thread, once the app holds a
// location permission.
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mLocate = new Runnable() {
        @Override
        public void run() {
            BDLocation location = locate();
            for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
            if (mStarted && mOption.scanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        mContext = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    /** Without a location permission nothing is located; call again once it is granted. */
    public void start() {
        if (mStarted || !hasPermission()) {
            return;
        }
        mStarted = true;
        mHandler.post(mLocate);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mLocate);
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Unlike the Baidu SDK, which takes a fix from the device, this stub builds each fix from the
     * PositionSetting system properties.
     */
    private BDLocation locate() {
        BDLocation location = new BDLocation();
        location.latitude = PositionSetting.latitude();
        location.longitude = PositionSetting.longitude();
        if (mOption.isNeedAddress) {
            location.province = PositionSetting.province();
            location.city = PositionSetting.city();
            location.district = PositionSetting.district();
            location.addrStr = PositionSetting.address();
        }
        return location;
    }
}
