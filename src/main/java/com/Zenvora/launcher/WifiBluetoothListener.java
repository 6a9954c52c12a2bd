package com.Zenvora.launcher;

/** The listener that MyReciever is handed, told of wifi and bluetooth state changes. */
public interface WifiBluetoothListener {
}
