package com.Zenvora.launcher.util;

import com.Zenvora.launcher.LauncherApplication;

/** Whether the device has a network now. */
public class NetworkUtils {
    public static boolean isAvailable() {
        return NetworkUtil.getInstance().isNetworkAvailable(LauncherApplication.getInstance());
    }
}
