/*
 * Keeps a floating window view on screen. onCreate passes an intent for this service and
 * REPEAT_TIME to Utils.setAlarmService, then adds the view. START_STICKY asks the system to
 * recreate the service after it is killed, and onDestroy removes the view and starts the service
 * again.
 */
package com.Zenvora.launcher.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.Zenvora.launcher.util.Utils;
import com.Zenvora.launcher.view.SuppendWindowView;

public class SuppendService extends Service{
	private static int REPEAT_TIME = 1000;
	private SuppendWindowView sv;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Intent intent = new Intent(getApplicationContext(), SuppendService.class);
		Utils.setAlarmService(getApplicationContext(), intent, REPEAT_TIME);
		sv = new SuppendWindowView(getApplicationContext());
		sv.addWindowView();
		super.onCreate();
	}
	
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	};
	
	@Override
	public void onDestroy() {
		sv.removeWindowView();
		Intent localIntent = new Intent();
		localIntent.setClass(getApplicationContext(), SuppendService.class);
		this.startService(localIntent);
		super.onDestroy();
	}
}
