/* Stand-in for the Baidu Location SDK (com.baidu.location), a device location service: see LocationClient. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation poiLocation);
}
