/*
 * Renders a home-screen widget with quick toggles for Wi-Fi, brightness and mobile data, buttons
 * that open a theme picker and system settings, and a background that follows the theme.
 * buildRemoteViews creates one RemoteViews, caches it on this instance and binds each button to a
 * broadcast carrying one of the custom action strings. onReceive routes those broadcasts, plus
 * Wi-Fi state and connectivity broadcasts, to refresh helpers. Each helper edits the shared
 * RemoteViews and pushes it to every placed instance through pushWidgetUpdate.
 */
package com.Zenvora.wedgit;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.widget.RemoteViews;

import com.Zenvora.launcher.R;
import com.Zenvora.util.AppHelper;
import com.Zenvora.util.IconUtil;

public class YooLockWedgit extends AppWidgetProvider {

	/**
	 * These strings are both the PendingIntent actions and the keys onReceive compares against;
	 * backgroundAction is only checked in onReceive and is bound to no button here.
	 */
	private final String wifiAction = "com.Zenvora.launcher.yoo.wifi";
	private final String lightAction = "com.Zenvora.launcher.yoo.light";
	private final String gprsAction = "com.Zenvora.launcher.yoo.gprs";
	private final String themeAction = "com.Zenvora.launcher.yoo.theme";
	private final String moreAction = "com.Zenvora.launcher.yoo.more";
	private final String backgroundAction = "com.Zenvora.launcher.yoo.bg";
	/**
	 * Built on the first buildRemoteViews call and reused afterwards on this instance, so the
	 * click bindings are set up only once per instance.
	 */
	private RemoteViews remoteViews;

	private RemoteViews buildRemoteViews(Context context){
		if(remoteViews!=null){
			return remoteViews;
		}
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.yoo_lock_wedgit);
		// All five PendingIntents share request code 0 but differ by action, so the system keeps
		// them apart; FLAG_UPDATE_CURRENT reuses a matching existing one and refreshes its extras.
		PendingIntent wifiPendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(wifiAction), PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent lightPendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(lightAction), PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent gprsPendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(gprsAction), PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent themePendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(themeAction), PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent morePendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(moreAction), PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.wedgit_wifi,wifiPendingIntent);
		remoteViews.setOnClickPendingIntent(R.id.wedgit_light,lightPendingIntent);
		remoteViews.setOnClickPendingIntent(R.id.wedgit_gprs,gprsPendingIntent);
		remoteViews.setOnClickPendingIntent(R.id.wedgit_theme,themePendingIntent);
		remoteViews.setOnClickPendingIntent(R.id.wedgit_more,morePendingIntent);
		return remoteViews;
	}
	
	/**
	 * Maps the helper's state to an icon: 3 gives the disable_pre icon, 2 gives the open icon, and
	 * any other value gives the plain disable icon.
	 */
	private static void refreshWifiIcon(final Context context, final RemoteViews remoteViews) {
		int state = AppHelper.getWifiState2(context);
		int wifiRsc;
		if (state == 3) {
			wifiRsc = R.drawable.handler_fixed_wifi_disable_pre;
		} else if (state == 2) {
			wifiRsc = R.drawable.handler_fixed_wifi_open;
		} else {
			wifiRsc = R.drawable.handler_fixed_wifi_disable;
		}
		remoteViews.setImageViewResource(R.id.wedgit_wifi, wifiRsc);
		pushWidgetUpdate(context, remoteViews);
	}
	
	/**
	 * A state of -1 changes nothing and pushes nothing; 0 to 3 each pick an icon, and any other
	 * value keeps the medium default but still pushes.
	 */
	private static void refreshLightIcon(final Context context, final RemoteViews remoteViews,int state) {
		 int lightRsc = R.drawable.handler_fixed_light_m;     
		if(state!=-1){
		switch (state) {
			case 0:
				lightRsc = R.drawable.handler_fixed_light;
				break;
			case 1:
				lightRsc = R.drawable.handler_fixed_light_m;
				break;
			case 2:
				lightRsc = R.drawable.handler_fixed_light_full;
				break;
			case 3:
				lightRsc = R.drawable.handler_fixed_light_auto;
				break;
		}
		remoteViews.setImageViewResource(R.id.wedgit_light, lightRsc);
		pushWidgetUpdate(context, remoteViews);
		}
	}
	
	/**
	 * Asks IconUtil for a bitmap named "wedgit" from the current theme package; when it returns
	 * null the bundled drawable is used instead.
	 */
	private static void refreshBackground(final Context context, final RemoteViews remoteViews) {
	    Bitmap bg = IconUtil.loadBitmapFromPackage(context, "wedgit", AppHelper.getThemePkg(context));
	    if(bg != null) {
	        remoteViews.setImageViewBitmap(R.id.wedgit_bg, bg);
	    } else {
	        remoteViews.setImageViewResource(R.id.wedgit_bg, R.drawable.wedgit);
	    }
	    pushWidgetUpdate(context, remoteViews);
	}
	
	private static void refreshGprsIcon(final Context context,final RemoteViews remoteViews) {
		if (AppHelper.isNetworkConnected(context)) {
			remoteViews.setImageViewResource(R.id.wedgit_gprs, R.drawable.gprs_bg_pre);
		} else {
			remoteViews.setImageViewResource(R.id.wedgit_gprs, R.drawable.gprs_bg);
		}
		pushWidgetUpdate(context, remoteViews);
	}

	/**
	 * Sends the same views to every widget id of this provider, so all placed copies show
	 * identical state.
	 */
	private static void pushWidgetUpdate(Context context, RemoteViews views) {
		ComponentName widget = new ComponentName(context, YooLockWedgit.class);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		appWidgetManager.updateAppWidget(appWidgetManager.getAppWidgetIds(widget),views);
	}
	
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The base class first dispatches standard widget broadcasts such as APPWIDGET_UPDATE to
		// onUpdate, and the custom routing below still runs afterwards.
		super.onReceive(context, intent);
		RemoteViews remoteViews = buildRemoteViews(context);
		String action = intent.getAction();
		if (action.equals(wifiAction)) {
			 // Requests Wi-Fi on unless the state is 3, then redraws the icon from the state read
			 // after the call.
			 AppHelper.setWifiEnabled2(context, AppHelper.getWifiState2(context) != 3);
			 refreshWifiIcon(context,remoteViews);
		}else if (action.equals(lightAction)) {
			// The button's PendingIntent carries no LIGHT extra, so a tap arrives as -1 and is
			// forwarded as a show.light broadcast; only senders that include LIGHT get the icon
			// redrawn here.
			int state = intent.getIntExtra("LIGHT", -1);
			if(state!=-1){
			    refreshLightIcon(context,remoteViews,state);
			}else{
			    Intent intent1 = new Intent("com.Zenvora.launcher.show.light");
			    context.sendBroadcast(intent1);
			}
        } else if (action.equals(gprsAction)) {
        	// Requests the opposite of current connectivity; the icon is redrawn only in the
        	// CONNECTIVITY_ACTION branch, not here.
        	AppHelper.setMobileDataEnabled(!AppHelper.isNetworkConnected(context), context);
        }else if (action.equals(themeAction)) {
			Intent intent1 = new Intent("com.Zenvora.launcher.show.theme");
	        context.sendBroadcast(intent1);
        }else if (action.equals(moreAction)) {
			Intent intent1 = new Intent("android.settings.SETTINGS");
	        // Starting an activity from a receiver context requires FLAG_ACTIVITY_NEW_TASK.
	        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        context.startActivity(intent1);
		} else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			refreshWifiIcon(context,remoteViews);
		} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
		    refreshGprsIcon(context,remoteViews);
		} else if(action.equals(backgroundAction)) {
		    refreshBackground(context,remoteViews);
		} else {
		    // Any other action, including standard widget broadcasts already handled by super,
		    // refreshes everything; the -1 light call is a no-op, and since each helper pushes on
		    // its own the views go out several times.
		    refreshWifiIcon(context,remoteViews);
            refreshGprsIcon(context,remoteViews);
            refreshLightIcon(context,remoteViews,-1);
            pushWidgetUpdate(context, remoteViews);
            refreshBackground(context, remoteViews);
		}
		
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// The first call fills the cache and the second returns the same object.
		buildRemoteViews(context);
		appWidgetManager.updateAppWidget(appWidgetIds, buildRemoteViews(context));
	}
	
}
