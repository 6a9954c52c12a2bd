/*
 * Single callback that receives an Alarm object.
 */
package com.Zenvora.launcher.listener;

public interface OnAlarmListener {

    void onAlarm(Alarm alarm);
}
