// Stand-in for the Baidu location SDK's BDLocation (not served here): one position fix.
package com.baidu.location;

/**
 * The fields here have no setters, so only this package can fill a fix; the SDK's class has public
 * setters.
 */
public class BDLocation {
    double latitude;
    double longitude;
    float radius;
    float direction;
    String province;
    String city;
    String district;
    String addrStr;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public Address getAddress() {
        return new Address(city, district, addrStr);
    }
}
