/*
 * Updates the user's location at "app/vip/location" with coordinates plus province, city, area and
 * address strings, all set through chained setters. The reply is a message in Bean.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 修改个人定位信息
 */
public class AppVipLocationApi implements IRequestApi {


    /**
     * The coordinates are primitive double, so unset values stay 0.0, which names the real point
     * (0, 0) rather than a missing one. The four text fields stay null until set.
     */
    @HttpRename("latitude")
    private double latitude;
    @HttpRename("longitude")
    private double longitude;
    @HttpRename("locationProvince")
    private String locationProvince;
    @HttpRename("locationCity")
    private String locationCity;
    @HttpRename("locationArea")
    private String locationArea;
    @HttpRename("locationAddress")
    private String locationAddress;


    public AppVipLocationApi setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public AppVipLocationApi setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public AppVipLocationApi setLocationProvince(String locationProvince) {
        this.locationProvince = locationProvince;
        return this;
    }

    public AppVipLocationApi setLocationCity(String locationCity) {
        this.locationCity = locationCity;
        return this;
    }

    public AppVipLocationApi setLocationArea(String locationArea) {
        this.locationArea = locationArea;
        return this;
    }

    public AppVipLocationApi setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
        return this;
    }

    @Override
    public String getApi() {
        return "app/vip/location";
    }

    /**
     * Unlike most Bean types in these files, this one is not final, but it still exposes only msg.
     */
    public static class Bean {
        private String msg;

        public String getMsg() {
            return msg;
        }

    }
}
