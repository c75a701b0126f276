/*
 * Forwards each Baidu location result to an optional OnBdLocationListener callback; results that
 * arrive while no callback is set, or after it is set to null, are dropped.
 */
package com.vallavan.human.main.listener;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

public class MyLocationListener extends BDAbstractLocationListener {

    //设置接口Interface (接口回调)
    private OnBdLocationListener onBdLocationListener;

    public void setOnBdLocationListener(OnBdLocationListener onBdLocationListener){
        this.onBdLocationListener = onBdLocationListener;
    }
    @Override
    public void onReceiveLocation(BDLocation location) {
        if(null != onBdLocationListener){
            onBdLocationListener.bdLocation(location);
        }

    }

}
