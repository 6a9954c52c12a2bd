package com.Zenvora.launcher;

/** The owner that registers a MyReciever for the wifi and bluetooth state broadcasts. */
public interface WifiBluetoothListener {
}
