/*
 * Keeps a clock widget current. onCreate starts a Timer that, at once and then every second,
 * builds views holding the date, weekday and time from Utils and applies them to every instance of
 * the widget component. onDestroy cancels the timer and its task, which stops the updates.
 */
package com.Zenvora.launcher.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.Zenvora.launcher.R;
import com.Zenvora.launcher.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 时间widget服务
 */
public class UpdateTimeService extends Service {
	protected static final int UPDATA_TIME = 0x1;
	private AppWidgetManager manager;
	private ComponentName name;
	private RemoteViews views;
	private Timer timer;
	private TimerTask task;
	private AppWidgetManager appManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		manager = AppWidgetManager.getInstance(getApplicationContext());
		name = new ComponentName(getPackageName(),
				"com.Zenvora.launcher.widget.ESTTime");
		views = new RemoteViews(this.getPackageName(), R.layout.weather_view);
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				updateTime();
			}
		};
		// The task runs on the Timer's own thread, not the main thread; a delay of 0 makes the
		// first update immediate.
		timer.scheduleAtFixedRate(task, 0, 1000);
	}

	protected void updateTime() {
		// A new RemoteViews each tick keeps its action list to the two text changes instead of
		// letting it grow every second.
		views = new RemoteViews(this.getPackageName(), R.layout.weather_view);
		views.setTextViewText(R.id.date_txt, Utils.getCurrentDate() + "    "
				+ Utils.getCurrentWeek());
		views.setTextViewText(R.id.time_txt, Utils.getCurrentTime());
		// Partial, so the widget keeps its tap intents and weather.
		manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(name), views);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		task.cancel();
		timer = null;
		task = null;
		super.onDestroy();
	}

	public static void updateAppWidgetIds(int[] appWidgetIds) {
	}

}
