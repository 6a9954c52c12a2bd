package com.Zenvora.launcher.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.Zenvora.launcher.widget.MemCleanWidget;

/**
 * Started by a tap on the memory-clean widget: hands the tap's action on to the widget, which cleans.
 */
public class MemCleanService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			sendBroadcast(new Intent(intent.getAction()).setClass(this,
					MemCleanWidget.class));
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
