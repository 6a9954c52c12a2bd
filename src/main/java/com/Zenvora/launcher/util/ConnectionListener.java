/*
 * Callback for changes in the network connection type, reported as one of the CONN_ values, from
 * none to 4G.
 */
package com.Zenvora.launcher.util;

/**
 * 网络状况监听
 * 
 */
public interface ConnectionListener {

	public static final int CONN_NONE = 0x00;
	public static final int CONN_WIFI = 0x01;
	public static final int CONN_2G = 0x02;
	public static final int CONN_3G = 0x03;
	public static final int CONN_4G = 0x04;

	public void connectionStateChanged(int connectionState);
}
