/*
 * Reports whether the active network is connected by asking the system connectivity service
 * through the application context.
 */
package com.Zenvora.launcher.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.Zenvora.launcher.LauncherApplication;

/** Whether the device has a connected network; getInstance() asks through the application. */
public class NetworkStatus {
	private final Context mContext;

	public NetworkStatus(Context context) {
		// Keeping the application context instead of the caller's means this object does not hold
		// on to a passed activity.
		mContext = context.getApplicationContext();
	}

	public static NetworkStatus getInstance() {
		return new NetworkStatus(LauncherApplication.getInstance());
	}

	public boolean isConnected() {
		NetworkInfo info = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
