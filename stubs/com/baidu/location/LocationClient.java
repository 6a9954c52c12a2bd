/*
 * Stand-in for the Baidu Location SDK (com.baidu.location), a device location service that no registry
 * serves: start() reports one fix, the configured place (PROVINCE, CITY, DISTRICT), to each registered
 * listener on the caller's thread, with the address only when the option's address type is "all".
 */
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    /** The configured place this device reports. */
    public static String PROVINCE = "北京市";
    public static String CITY = "北京市";
    public static String DISTRICT = "海淀区";

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        boolean address = "all".equals(option.addrType);
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(address ? new BDLocation(PROVINCE, CITY, DISTRICT) : new BDLocation(null, null, null));
        }
    }

    public void stop() {
    }
}
