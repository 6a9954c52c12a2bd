/* Stand-in for the Baidu Location SDK (com.baidu.location): a fix with its address, see LocationClient. */
package com.baidu.location;

public class BDLocation {
    private final String province;
    private final String city;
    private final String district;

    BDLocation(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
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
        return province + city + district;
    }

    public boolean hasAddr() {
        return city != null;
    }

    /** The stand-in knows no points of interest. */
    public boolean hasPoi() {
        return false;
    }

    public String getPoi() {
        return null;
    }
}
