// Stand-in for the Baidu location SDK's LocationClientOption (not served here): how the client locates.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;
    boolean openGps;
    String coorType;
    boolean isNeedAddress;
    boolean isNeedLocationDescribe;

    /** Milliseconds between fixes; below 1000 means one fix per start. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** The settings hold "bd09ll" coordinates, the type the app asks for. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        this.isNeedLocationDescribe = isNeedLocationDescribe;
    }
}
