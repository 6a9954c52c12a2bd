/*
 * Maps the system's active network to three codes and says whether downloads may run. The system
 * service is queried on each call, so the answer follows network changes with no listener.
 */
package com.Zenvora.launcher.util;

import android.content.Context;
import android.net.NetworkInfo;

import com.Zenvora.launcher.LauncherApplication;

/** The kind of network the downloads run on: NONE, WIFI or MOBILE. */
public class ConnectivityManager {
    public static final int NONE = 0;
    public static final int WIFI = 1;
    public static final int MOBILE = 2;
    private static final ConnectivityManager instance = new ConnectivityManager();

    public static ConnectivityManager getInstance() {
        return instance;
    }

    public int getNetworkState() {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager)
                LauncherApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return NONE;
        // Any connected network that isn't Wi-Fi, e.g. cellular or Ethernet, counts as MOBILE.
        return info.getType() == android.net.ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }

    public boolean isDownloadAllowed() {
        return getNetworkState() != NONE;
    }
}
