/*
 * Home-screen widget provider with quick buttons for Wi-Fi, mobile data, a light level, bell mode,
 * a flashlight screen and a "more" popup. click builds one RemoteViews, binds each button to a
 * broadcast aimed back at this provider, and paints the first icons from the current system state.
 * onReceive maps each broadcast to a toggle and then redraws the affected icon. Redraws after the
 * first one go through updateWedgit, which pushes the cached views field to every instance of the
 * provider, so the views, mContext and mLauncher fields set by click must exist before the toggle
 * paths run. Bell state is shared through a static field on Constant.
 */
package com.Zenvora.launcher.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.wifi.WifiManager;
import android.widget.RemoteViews;

import com.Zenvora.launcher.Constant;
import com.Zenvora.launcher.FlashLightActivity;
import com.Zenvora.launcher.Launcher;
import com.Zenvora.launcher.LauncherApplication;
import com.Zenvora.launcher.R;
import com.Zenvora.launcher.util.LogUtils;
import com.Zenvora.launcher.util.PopupUtil;
import com.Zenvora.launcher.util.Utils;
import com.Zenvora.launcher.widgetview.YooLockView;

public class YooLockWidgit extends AppWidgetProvider {
	private static final int FLASHLIGHT = 0;
	/**
	 * The one RemoteViews every path edits; updateWedgit pushes this object, not the views
	 * argument it is handed.
	 */
	private RemoteViews views;
	private String flashMode;
	public boolean hasClosed = true;
	private PopupUtil popuputil;
	private boolean flag = true;
	private Launcher mLauncher;
	/**
	 * Set only by click, then read by the bell, light and receiver paths in place of their own
	 * context argument.
	 */
	private Context mContext;
	private LauncherApplication mApp;
	public Camera camera;
	public Camera.Parameters parameters;
	/**
	 * Click actions sent by the buttons and matched in onReceive; both sides read these constants,
	 * so the strings need not be kept in sync by hand.
	 */
	private final  String WIFI_INTENT = "com.Zenvora.launcher.yoo.wifi";
	private final  String LIGHT_INTENT = "com.Zenvora.launcher.yoo.light";
	private final  String DATA_INTENT = "com.Zenvora.launcher.yoo.data";
	private final String FLASHLIGHT_INTENT = "com.Zenvora.launcher.yoo.flashlight";
	private final String  MORE_INTENT = "com.Zenvora.launcher.yoo.more";
	private final String  BELL_INTENT = "com.Zenvora.launcher.yoo.bell";
	private static Bitmap bg_wedgit_flashlight_on ;
	private static Bitmap bg_wedgit_flashlight_off ;
	private Bitmap bg_wedgit_bells_off ;
	private Bitmap bg_wedgit_bells_on ;
	private Bitmap bg_wedgit_bells_shake ;
	private Bitmap bg_wedgit_mobile_data_on ;
	private Bitmap bg_wedgit_mobile_data_off ;
	private Bitmap bg_wedgit_wifi_on ;
	private Bitmap bg_wedgit_wifi_off ;
	private Bitmap bg_wedgit_light_auto ;
	private Bitmap bg_wedgit_light_full ;
	private Bitmap bg_wedgit_light_mid ;
	private Bitmap bg_wedgit_light_dark ;
	private Bitmap bg_wedgit_more_on;
	private Bitmap bgDrawable;
	private YooLockView yooLockView;
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		LogUtils.print("onUpdate");
		// Applies the cached views only to the ids passed in; later redraws go to every instance
		// by component name.
		appWidgetManager.updateAppWidget(appWidgetIds, click(context));
	}

	public void setSkin() {
		 views.setImageViewBitmap(R.id.wedgit_bg,
		 bgDrawable);
		 // Pushes the current bgDrawable as the widget background through the shared views.
		 updateWedgit(mContext, views);
	}

	/**
	 * Builds the views once and caches them, so later calls return the same object and skip the
	 * click binding. This also sets mContext to the given context (the launcher when PopupUtil
	 * asks, the app when the widget is updated), which the bell, light and receiver paths read, so
	 * it must run before them.
	 */
	public RemoteViews click(Context context) {
		if (views != null) {
			return views;
		}
		mApp = (LauncherApplication) context.getApplicationContext();
		mLauncher = mApp.getLaunche();
		mContext = context;
		views = new RemoteViews(context.getPackageName(),
				R.layout.yoo_lock_wedgit);
		// All six PendingIntents share request code 0 but carry different actions, so each stays a
		// separate intent. Each names this provider, which handles it in onReceive.
		PendingIntent wifi = PendingIntent.getBroadcast(context, 0, new Intent(
				WIFI_INTENT).setClass(context, YooLockWidgit.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		PendingIntent light = PendingIntent.getBroadcast(context, 0,
				new Intent(LIGHT_INTENT).setClass(context, YooLockWidgit.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		PendingIntent data = PendingIntent.getBroadcast(context, 0, new Intent(
				DATA_INTENT).setClass(context, YooLockWidgit.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		PendingIntent flashitent = PendingIntent.getBroadcast(context, 0,
				new Intent(FLASHLIGHT_INTENT).setClass(context, YooLockWidgit.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		PendingIntent bellintent = PendingIntent.getBroadcast(context, 0,
				new Intent(BELL_INTENT).setClass(context, YooLockWidgit.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		PendingIntent moreIntent = PendingIntent.getBroadcast(context, 0,
				new Intent(MORE_INTENT).setClass(context, YooLockWidgit.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.ll_wedgit_wifi, wifi);
		views.setOnClickPendingIntent(R.id.ll_wedgit_light, light);
		views.setOnClickPendingIntent(R.id.ll_wedgit_mobile_data, data);
		views.setOnClickPendingIntent(R.id.ll_wedgit_bells, bellintent);
		views.setOnClickPendingIntent(R.id.ll_wedgit_flashlight, flashitent);
		views.setOnClickPendingIntent(R.id.ll_wedgit_more, moreIntent);
		// Runs only on the first build, so the initial icons reflect the system state at that
		// moment and are later changed only by the toggle and refresh paths.
		initData(context, views);
		return views;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		LogUtils.print("onReceive");
		// Each branch that touches the cached fields calls click first, so they are filled on this
		// instance before use.
		String action = intent.getAction();
		if (WIFI_INTENT.equals(action)) {
			// Toggles by reading the current Wi-Fi state and asking for the opposite, then redraws
			// from whatever state the system reports afterwards.
			Utils.setWifiOpenState(context, !Utils.isWifiEnabled(context));
			refWifi(context, click(context));
		} else if (DATA_INTENT.equals(action)) {
			// Same read-then-invert toggle for mobile data, keyed by the getter name passed to
			// Utils.
			Utils.setMobileDataStatus(context, !Utils.getMobileDataStatus(context, "getMobileDataEnabled"));
			refData(context, click(context));
		} else if (LIGHT_INTENT.equals(action)) {
			changeLightStatus(context, click(context));
		} else if (BELL_INTENT.equals(action)) {
			changeBellStatus(context, click(context));
		} else if (FLASHLIGHT_INTENT.equals(action)) {
			// Starting an activity from a receiver context needs FLAG_ACTIVITY_NEW_TASK.
			context.startActivity(new Intent(context, FlashLightActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} else if (MORE_INTENT.equals(action)) {
			// Called only for its side effect of setting mLauncher, which is both the popup's
			// owner and its context.
			click(context);
			PopupUtil.getInstant(mLauncher).showPopMore(mLauncher, null);
		}

	}

	private void changeBellStatus(Context context, RemoteViews views) {
		// Cycles 0 → 2 → 1 → 0, drawing the icon of the new state; for example, from 0 the all-on
		// bell is drawn and the state becomes 2. Any other value leaves the icon alone but is
		// still saved and pushed.
		if (Constant.flag_bell_state == 0) {
			// 全部响
			views.setImageViewResource(R.id.wedgit_bells, R.drawable.bell_all_on);
			Constant.flag_bell_state = 2;
		} else if (Constant.flag_bell_state == 2) {
			// 值震动
			views.setImageViewResource(R.id.wedgit_bells, R.drawable.bell_shake);
			Constant.flag_bell_state = 1;
		} else if(Constant.flag_bell_state == 1){
			views.setImageViewResource(R.id.wedgit_bells, R.drawable.bells_off);
			Constant.flag_bell_state = 0;
		}
		// 更新widget bell状态
		Utils.setBellState(mContext, Constant.flag_bell_state);
		updateWedgit(mContext, views);
	}

	public void changeVellStatusPic(Context context, RemoteViews views) {
	}
	
	/**
	 * 刷新闪光灯按钮图片
	 * @param context
	 * @param views
	 */
	private void refFlashLightPic(Context context, RemoteViews views) {
		if(views!=null){ 
			// Only reads the shared flag; the flashlight is switched elsewhere and this just
			// mirrors it.
			if(Constant.FLASHLIGHT_TAG){
				views.setImageViewResource(R.id.wedgit_flashlight,R.drawable.flashlight_on );
			}else{
				views.setImageViewResource(R.id.wedgit_flashlight,R.drawable.flashlight_off );
			}
			updateWedgit(context, views);
		}
		
	}
	private void refData(Context context, RemoteViews views) {
		// Reads the status again after the toggle, so the icon shows what the system reports
		// rather than the value that was requested.
		boolean state = Utils.getMobileDataStatus(context, "getMobileDataEnabled");
		int drawableId = state?R.drawable.mobile_data_on:R.drawable.mobile_data;
		
		views.setImageViewResource(R.id.wedgit_mobile_data, drawableId);

		updateWedgit(context, views);
	}

	private void refWifi(Context context, RemoteViews views) {
		boolean wifiOff;
		int state =Utils.getWifiState(context);
		// Only WIFI_STATE_ENABLED counts as on; every other state, including the enabling and
		// disabling states, gets the off drawable.
		if(state==WifiManager.WIFI_STATE_ENABLED){
			wifiOff=false;
		}else{
			wifiOff=true;
		}
		int drawableId= wifiOff?R.drawable.yoo_lockview_wifi_off:R.drawable.handler_fixed_wifi_disable_pre;
		views.setImageViewResource(R.id.wedgit_wifi,
				drawableId);
		updateWedgit(context, views);
		
	}

	// 始终使用成员 views 更新 widget
	public void updateWedgit(Context context, RemoteViews views) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.getAppWidgetIds(new ComponentName(context,
				YooLockWidgit.class));
		// The manager and component name are created lazily on the first push and then reused.
		if (appWidgetManager == null) {
			appWidgetManager = AppWidgetManager.getInstance(context);
		}
		if (componentName == null) {
			componentName = new ComponentName(context, YooLockWidgit.class);
		}
		// If nothing has built the views yet, a bare layout is created, with no icons set and no
		// click intents bound.
		if (this.views == null) {
			this.views = new RemoteViews(context.getPackageName(),
					R.layout.yoo_lock_wedgit);
		}
		// Updating by ComponentName replaces the views of every placed instance of this provider,
		// not a single id.
		appWidgetManager.updateAppWidget(componentName, this.views);
	}

	private void initData(Context context, RemoteViews views) {
		// Each helper also pushes on its own, so the widget is updated several times during a
		// single build; the final call sends the finished state.
		intWifi(context, views);
		intData(context, views);
		intLight(mContext, views);
		initBell(mContext, views);
		updateWedgit(context, views);
	}

	/**
	 * 初始化bell模式
	 * 
	 * @param context
	 * @param views
	 */
	public void initBell(Context context, RemoteViews views) {
		// 0 静音, 1 震动, 2 全部响
		int bellState = Utils.getBellState(mContext);
		// Values outside 0–2 leave both the icon and Constant.flag_bell_state untouched.
		if (bellState == 0) {
			this.views.setImageViewResource(R.id.wedgit_bells, R.drawable.bells_off);
			updateWedgit(mContext, this.views);
			Constant.flag_bell_state = 0;
		} else if (bellState == 1) {
			this.views.setImageViewResource(R.id.wedgit_bells, R.drawable.bell_shake);
			updateWedgit(mContext, this.views);
			Constant.flag_bell_state = 1;
		} else if (bellState == 2) {
			this.views.setImageViewResource(R.id.wedgit_bells, R.drawable.bell_all_on);
			updateWedgit(mContext, this.views);
			Constant.flag_bell_state = 2;
		}
	}

	public void intLight(Context context, RemoteViews views) {
		// initLight picks the drawable from the stored light state without changing it.
		this.views.setImageViewResource(R.id.wedgit_light, initLight());
		updateWedgit(mContext, this.views);
	}

	private void intData(Context context, RemoteViews views) {
		// Data on draws mobile_data_on; off draws the plain mobile_data drawable.
		boolean dataState =  Utils.getMobileDataStatus(context, "getMobileDataEnabled");
		if (dataState) {
			views.setImageViewResource(R.id.wedgit_mobile_data,
					R.drawable.mobile_data_on);
		} else {
			views.setImageViewResource(R.id.wedgit_mobile_data,
					R.drawable.mobile_data);
		}

		updateWedgit(context, views);
	}

	public void intWifi(Context context, RemoteViews views) {
		boolean wifi =Utils.isWifiEnabled(context);
		// Enabled maps to handler_fixed_wifi_disable_pre, the same drawable refWifi uses for the
		// enabled state, so both paths agree.
		int drawableId= wifi?R.drawable.handler_fixed_wifi_disable_pre:R.drawable.yoo_lockview_wifi_off;
		this.views.setImageViewResource(R.id.wedgit_wifi,
				drawableId);
		updateWedgit(context, this.views);
	}

	/**
	 * Filled lazily by updateWedgit.
	 */
	private ComponentName componentName;
	private AppWidgetManager appWidgetManager;

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		LogUtils.print("onDeleted");
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		LogUtils.print("onDisabled");
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		LogUtils.print("onEnabled");
	}

	public static boolean isWifiEnabled(Context context) {
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Reports false when no WifiManager is available instead of failing.
		return (wm != null) && wm.isWifiEnabled();
	}

	public static void setWifiOpenState(Context context, boolean enable) {
		// The "wifi" literal is the value of Context.WIFI_SERVICE.
		WifiManager wm = (WifiManager) context.getSystemService("wifi");

		wm.setWifiEnabled(enable);
	}

	/** 切换到下一个亮度状态 */
	private int setLight() {
		// Moves the stored state along 0 → 1 → 3 → 2 → 0, saving each new state with the number
		// paired to it in that case, and returns the icon that initLight would show for that new
		// state; for example, from 1 it stores 3 with 180 and returns the auto icon.
		int drawId=1;
		int state = Utils.getCurrentWindowLightState(mContext);
		switch (state) {
		case 0:
			drawId = R.drawable.handler_fixed_light_m;
			Utils.setLightState(mContext, 1, 100);
			break;
		case 1:
			drawId = R.drawable.handler_fixed_light_auto;
			Utils.setLightState(mContext, 3, 180);
			break;
		case 2:
			drawId = R.drawable.yoo_lockview_light_dark;
			Utils.setLightState(mContext, 0, 30);
			break;
		case 3:
			drawId = R.drawable.handler_fixed_light_full;
			Utils.setLightState(mContext, 2, 250);
			break;
		default:
			// An unknown stored state aborts the toggle instead of guessing the next step.
			throw new IllegalStateException("CurrentLightState error,HanderViewAdapter");
		}
		return drawId;
	}

	private int initLight() {
		// Unknown states fall back to the auto icon, unlike setLight, which throws.
		int drawId = R.drawable.handler_fixed_light_auto;
		int state = Utils.getCurrentWindowLightState(mContext);
		switch (state) {
		case 0:
			drawId = R.drawable.yoo_lockview_light_dark;
			break;
		case 1:
			drawId = R.drawable.handler_fixed_light_m;
			break;
		case 2:
			drawId = R.drawable.handler_fixed_light_full;
			break;
		case 3:
			drawId= R.drawable.handler_fixed_light_auto;
			break;
		default:
			break;
		}
		return drawId;
	}

	public void changeLightStatus(Context context, RemoteViews views) {
		// setLight both changes the stored state and picks the icon, so this one call does the
		// toggle and the redraw.
		this.views.setImageViewResource(R.id.wedgit_light, setLight());
		updateWedgit(context, this.views);
	}

	public void changeLightStatusPic(Context context, RemoteViews views) {
		
		// Draws on the views argument rather than the cached field, and pushes nothing for an
		// unknown state.
		int state = Utils.getCurrentWindowLightState(context);
		switch (state) {
		case 0:
			views.setImageViewResource(R.id.wedgit_light,
					R.drawable.yoo_lockview_light_dark);
			updateWedgit(context, views);
			break;
		case 1:
			views.setImageViewResource(R.id.wedgit_light,
					R.drawable.handler_fixed_light_m);
			updateWedgit(context, views);
			break;
		case 2:
			views.setImageViewResource(R.id.wedgit_light,
					R.drawable.handler_fixed_light_full);
			updateWedgit(context, views);
			break;
		case 3:
			views.setImageViewResource(R.id.wedgit_light,
					R.drawable.handler_fixed_light_auto);
			updateWedgit(context, views);
			break;
		default:
			break;
		}
	
	}

	/**
	 * Inner, non-static receivers: each must be created from a widget instance and reads that
	 * instance's mContext and views, which are set only once click has run on that instance.
	 */
	public class WifiWidgetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("yooLockWidget.wifi".equals(action)) {
				refWifi(mContext, views);
			}
		}
	}

	public class MobileDataWidgetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("yooLockWidget.mobiledata".equals(action)) {
				refData(mContext, views);
			}
		}
	}
	public class FlashLightReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("yooLockWidget.flashLight".equals(action)) {
				refFlashLightPic(mContext, views);
			}
		}
	}
	public class BellWidgetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("yooLockWidget.bell".equals(action)) {
				// Passes the receiving context, but initBell reads mContext and the cached views
				// anyway.
				initBell(context, views);
			}
		}
	}
}
