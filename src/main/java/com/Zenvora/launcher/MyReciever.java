/*
 * Broadcast receiver for Wi-Fi and Bluetooth state-change actions. It queries the current state
 * from WifiManager or from the default BluetoothAdapter, and only when a listener was given at
 * construction. Any other action is ignored.
 */
package com.Zenvora.launcher;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * 接收bluetooth、wifi状态的广播监听器
 */
public class MyReciever extends BroadcastReceiver {

	private WifiBluetoothListener listener;

	public MyReciever(WifiBluetoothListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		String action = intent.getAction();
		if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			// wifi状态发生变化
			if (listener != null) {
				final WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				wifiMgr.getWifiState();
			}
		} else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
			if (listener != null) {
				final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				// getDefaultAdapter returns null on a device without Bluetooth.
				if (bluetoothAdapter != null) {
					bluetoothAdapter.getState();
				}
			}
		}
	}
}
