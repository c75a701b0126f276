package com.vallavan.human.main.listener;

import com.baidu.location.BDLocation;

/**
 * 创建百度地图Interface
 * 接收当前定位的结果
 */
public interface OnBdLocationListener {

    //获取百度地图定位结果
    void bdLocation(BDLocation bdLocation);

}
