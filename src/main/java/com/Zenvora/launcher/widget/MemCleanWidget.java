/*
 * Shows how much memory is in use and runs a process clean when tapped. A repeating alarm
 * broadcasts ACTION_APPWIDGET_ALARM about every three minutes, and that branch of onReceive
 * recomputes the used percentage into a progress bar that turns red at 80. ACTION_APPWIDGET_START
 * runs the one-key kill, whose finish callback broadcasts ACTION_APPWIDGET_END with the new
 * percentage; that branch starts RunRefreshThread to animate the bar down and back up to it.
 * progress and isCleaning are static, so provider instances and the animation thread share them,
 * and isCleaning makes alarm refreshes and new starts return early.
 */
package com.Zenvora.launcher.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.Zenvora.launcher.Constant;
import com.Zenvora.launcher.R;
import com.Zenvora.launcher.service.MemCleanService;
import com.mo8.andashi.utils.MemoryUtils;
import com.mo8.andashi.utils.SharedPrefreUtils;
import com.mo8.process.IOneKeyKillProcessListener;
import com.mo8.process.Mo8Manager;

public class MemCleanWidget extends AppWidgetProvider {
	
	public static final String KEY_WIDGET_CLEAN_PROGRESS = "key_widget_clean_progress";
	/**
	 * Last shown percentage, written by the alarm branch and stepped by RunRefreshThread; the
	 * animation starts from whatever value it holds.
	 */
	private static int progress = 50;
	public static final String ACTION_APPWIDGET_ALARM = "com.mo8.sdkdemo.action.appwidget.alarm.repaet";
	public static final String ACTION_APPWIDGET_START = "com.mo8.sdkdemo.action.appwidget.clean.start";
	public static final String ACTION_APPWIDGET_END = "com.mo8.sdkdemo.action.appwidget.clean.end";
	/**
	 * Set when a clean starts and cleared by RunRefreshThread once its climb comes within 5 of the
	 * target.
	 */
	private static boolean isCleaning = false;
	private ComponentName componentName;
	private AppWidgetManager appWidgetManager;
	/**
	 * Per instance; RunRefreshThread pushes frames only when this and the two fields above are set
	 * on the instance that started it.
	 */
	private RemoteViews remoteViews;

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);

	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		Intent intent = new Intent(ACTION_APPWIDGET_ALARM).setPackage(context.getPackageName());
		// Built from the same action and request code as in alarmManagerStart, so it matches that
		// alarm and cancel removes it.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingIntent);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		// Starts the periodic refresh, then fills and pushes the layout.
		alarmManagerStart(context);
		if (remoteViews == null) {
			remoteViews = new RemoteViews(context.getPackageName(),R.layout.mem_cleam_widget);
		}
		updateUI(context);
	}
	
	
	/**
	 * The normal and red bars get the same click target because only one of them is visible at a
	 * time.
	 */
	private void updateUI(Context context) {
		Intent intentService = new Intent(context, MemCleanService.class);
		intentService.setAction(ACTION_APPWIDGET_START);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intentService, PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(R.id.iv_momery_clean_progress, pendingIntent);
		remoteViews.setOnClickPendingIntent(R.id.iv_momery_clean_progress_red, pendingIntent);
		remoteViews.setTextColor(R.id.tv_mem_clean_title, Constant.COLOR_DESK);
		if (appWidgetManager == null) {
			appWidgetManager = AppWidgetManager.getInstance(context);
		}
		if (componentName == null) {
			componentName = new ComponentName(context, MemCleanWidget.class);
		}
		// Pushes to every instance of this provider.
		appWidgetManager.updateAppWidget(componentName, remoteViews);
	}
	
	/**
	 * 广播启动循环
	 */
	private void alarmManagerStart(Context context) {
		Intent intent = new Intent(ACTION_APPWIDGET_ALARM).setPackage(context.getPackageName());
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC fires on wall-clock time without waking the device, first right away and then every
		// 180001 ms; an equal PendingIntent replaces any earlier alarm, so calling this again
		// resets the schedule rather than adding a second one.
		am.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), 3 * 60 * 1000 + 1, pendingIntent);
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		if (intent.getAction().equals(ACTION_APPWIDGET_START)) {// 一键加速
			// Ignores taps while a clean or its animation is still running.
			if (isCleaning) {
				return;
			}
			isCleaning = true;
			if (remoteViews == null) {
				remoteViews = new RemoteViews(context.getPackageName(),R.layout.mem_cleam_widget);
			}
			// Only the finish callback reports back; the percentage travels as an extra on an END
			// broadcast limited to this package.
			Mo8Manager.getInstance(context).oneKeyKillProcesses(new IOneKeyKillProcessListener() {

				@Override
				public void onKillProcess(String pkgName) {}

				@Override
				public void onKillFinish(int percent, String toast) {
					Intent intent = new Intent(ACTION_APPWIDGET_END).setPackage(context.getPackageName());
					intent.putExtra(KEY_WIDGET_CLEAN_PROGRESS, percent);
					context.sendBroadcast(intent);
				}
			},true);
			updateUI(context);
			// Restarts the alarm so the next periodic refresh comes a full interval after the
			// clean.
			alarmManagerStart(context);
			return;
		} else if(intent.getAction().equals(ACTION_APPWIDGET_END)){
			if (remoteViews == null) {
				remoteViews = new RemoteViews(context.getPackageName(),R.layout.mem_cleam_widget);
			}
			int p = intent.getIntExtra(KEY_WIDGET_CLEAN_PROGRESS, 0);
			// A zero percent is replaced by the current used share: 1000 available of 4000 total
			// gives 100 - 100000/4000 = 75. Long arithmetic keeps 100 * available within range.
			if (p==0) {
				long available = MemoryUtils.getAvailableMemory(context);
				long total = MemoryUtils.getTotalMemorySize(context);
				p = (int) (100 - 100 * available / total);
			}
			RunRefreshThread thread = new RunRefreshThread(p,context);
			thread.start();
			// Sets the manager and component that the animation thread needs before it can push
			// frames.
			updateUI(context);
		}else if(intent.getAction().equals(ACTION_APPWIDGET_ALARM)){
			// Skipped while cleaning so the periodic value does not overwrite the animation.
			if (isCleaning) {
				return;
			}
			if (remoteViews == null) {
				remoteViews = new RemoteViews(context.getPackageName(),R.layout.mem_cleam_widget);
			}
			long available = MemoryUtils.getAvailableMemory(context);
			long total = MemoryUtils.getTotalMemorySize(context);
			progress = (int) (100 - 100 * available / total);
			remoteViews.setTextViewText(R.id.tv_momery_clean_progress, progress+ "%");
			// At 80 or more the red bar shows and the normal one hides; both bars get the same
			// value below, so switching keeps the same fill.
			if (progress >= 80) {
				remoteViews.setViewVisibility(R.id.iv_momery_clean_progress_red, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.iv_momery_clean_progress,	View.GONE);
			} else {
				remoteViews.setViewVisibility(R.id.iv_momery_clean_progress, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.iv_momery_clean_progress_red,View.GONE);
			}
			remoteViews.setProgressBar(R.id.iv_momery_clean_progress_red, 100, progress, false);
			remoteViews.setProgressBar(R.id.iv_momery_clean_progress, 100, progress, false);
			updateUI(context);
		}
		
	}
	
	/**
	 * 按钮动画线程
	 */
	class RunRefreshThread extends Thread{
		private Context context;
		private int end;
		
		public RunRefreshThread(int end , Context context) {
			this.end = end;
			this.context = context;
		}

		/**
		 * Falls by 3 until under 5, then climbs by 3 until within 5 of end and snaps to end. From
		 * 60 toward 40: 60, 57, ... 3, then 6, 9, ... 36, which exceeds 35, so 40 is shown and the
		 * loop ends. Each step sleeps 30 ms before its frame.
		 */
		@Override
		public void run() {
			boolean isAdd = false;
			// Stores total memory once, when getLong returns -1 for the key.
			if (SharedPrefreUtils.getLong(context, "total") == -1) {
				long total = MemoryUtils.getTotalMemorySize(context);
				SharedPrefreUtils.putLong(context, "total", total);
			}
			// isAdd starts false, so the drop plays even when progress already equals or exceeds
			// end.
			while (progress < end || !isAdd) {
				if (isAdd) {
					progress += 3;
					if (progress > end -5) {
						// The last frame, pushed below, shows end itself.
						progress = end;
						isCleaning = false;
					}
				}else{
					progress -= 3;
					if (progress < 5) {
						isAdd = true;
					}
				}
				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (remoteViews != null && componentName != null && appWidgetManager != null) {
					if (progress >= 80) {
						remoteViews.setViewVisibility(R.id.iv_momery_clean_progress_red, View.VISIBLE);
						remoteViews.setViewVisibility(R.id.iv_momery_clean_progress, View.GONE);
					} else {
						remoteViews.setViewVisibility(R.id.iv_momery_clean_progress, View.VISIBLE);
						remoteViews.setViewVisibility(R.id.iv_momery_clean_progress_red, View.GONE);
					}
					remoteViews.setProgressBar(R.id.iv_momery_clean_progress, 100, progress, false);
					remoteViews.setProgressBar(R.id.iv_momery_clean_progress_red, 100, progress, false);
					remoteViews.setTextViewText(R.id.tv_momery_clean_progress, progress+ "%");
					appWidgetManager.updateAppWidget(componentName, remoteViews);
				}
			}
		}
	}
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Intent intentService = new Intent(context, MemCleanService.class);
		intentService.setAction(ACTION_APPWIDGET_START);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intentService, PendingIntent.FLAG_IMMUTABLE);
		
		if (remoteViews == null) {
			remoteViews = new RemoteViews(context.getPackageName(),R.layout.mem_cleam_widget);
		}
		// Asks the alarm branch for an immediate percentage instead of waiting for the next alarm.
		context.sendBroadcast(new Intent(ACTION_APPWIDGET_ALARM).setPackage(context.getPackageName()));
		remoteViews.setOnClickPendingIntent(R.id.iv_momery_clean_progress, pendingIntent);
		remoteViews.setOnClickPendingIntent(R.id.iv_momery_clean_progress_red, pendingIntent);
		updateUI(context);
		// Pushes to the given ids as well, after updateUI has pushed to all instances.
		appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
	}
}
