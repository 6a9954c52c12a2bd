/* Stand-in for the Baidu Location SDK (com.baidu.location): the request options, kept but not needed by the stand-in. */
package com.baidu.location;

public class LocationClientOption {
    public static final int GpsFirst = 1;
    public static final int NetWorkFirst = 2;

    String addrType = "";

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setPoiExtraInfo(boolean poiExtraInfo) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setPoiDistance(float distance) {
    }

    public void disableCache(boolean disable) {
    }

    public void setCoorType(String coorType) {
    }

    public void setPoiNumber(int number) {
    }

    public void setPriority(int priority) {
    }
}
