/*
 * Static helpers for a launcher: persisted settings, device toggles, theme colours, view snapshots
 * and network fetches. The settings calls all share one lazily created SharedPreferences file
 * named "YOO_CONGIF". Whichever call runs first with a Context creates it, and later calls reuse
 * it whatever Context they are given. Setters use commit, so each write is on disk before it
 * returns. The other helpers wrap system services, hidden platform APIs reached through
 * reflection, settings intents, and HttpURLConnection, which handles the theme-config fetch and
 * the APK download with progress reports to a Handler.
 */
package com.Zenvora.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.Zenvora.model.ThemeData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public final class DeviceHelper {

	/**
	 * Cached on first use and never reset, so every getter and setter below reads and writes the
	 * same preferences file.
	 */
	private static SharedPreferences prefs;
	static int sdkVersion = android.os.Build.VERSION.SDK_INT;
	
	public static int getScreenCount(Context context) {
		if (prefs == null)
			prefs = context.getSharedPreferences("YOO_CONGIF", 0);
		// Returns 5 when no count has ever been stored.
		return prefs.getInt("SCREEN_COUNT", 5);
	}

	/**
	 * Takes a snapshot of the view through its drawing cache, scaled by 1.1. For example, a
	 * 100x200 view gives a bitmap of about 110x220. The view's caching flag and cache background
	 * colour are put back on every return path. The method returns null if the cache could not be
	 * built, for instance when the view has not been laid out or is too large.
	 */
	public static Bitmap captureView(View view) {
		view.clearFocus();
		view.setPressed(false);

		boolean willNotCache = view.willNotCacheDrawing();
		view.setWillNotCacheDrawing(false);

		int color = view.getDrawingCacheBackgroundColor();
		// A zero background colour gives a transparent cache. The old cache is destroyed only when
		// a colour was set, so that the rebuilt cache really uses the new background.
		view.setDrawingCacheBackgroundColor(0);

		if (color != 0) {
			view.destroyDrawingCache();
		}
		view.buildDrawingCache();
		Bitmap cacheBitmap = view.getDrawingCache();
		if (cacheBitmap == null) {
			view.setWillNotCacheDrawing(willNotCache);
			view.setDrawingCacheBackgroundColor(color);
			return null;
		}

		Matrix ma = new Matrix();
		ma.postScale(1.1f, 1.1f);
		// Copies the full width and height of the view through the scale matrix, with filtering
		// on, so the result is a new bitmap that outlives the destroyed cache.
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap, 0, 0,
				view.getWidth(), view.getHeight(),
				ma, true);

		view.destroyDrawingCache();
		view.setWillNotCacheDrawing(willNotCache);
		view.setDrawingCacheBackgroundColor(color);
		return bitmap;
	}

	/**
	 * Swaps the literal text "versionCode" in the update URL for the number given, then hands the
	 * response stream to the XML parser. If the request failed, the parser receives null.
	 */
	public static ThemeData loadThemeConfig(int vcode) {
		String url = Constants.updateUrl.replace("versionCode", vcode + "");
		InputStream ins = openUrlStream(url);
		return UpdateXmlParser.parse(ins);
	}

	/**
	 * Returns null on any failure, such as a bad URL, a 5-second connect timeout or an HTTP error.
	 * The connection is left open for the caller to read.
	 */
	private static InputStream openUrlStream(String url) {
		InputStream ins = null;
		HttpURLConnection conn;
		URL u;
		try {
			u = new URL(url);
			conn = (HttpURLConnection) u.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			ins = conn.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ins;
	}

	public static String getStringPref(String key, Context context) {
		if (prefs == null)
			prefs = context.getSharedPreferences("YOO_CONGIF", 0);
		// Returns an empty string for keys that were never set.
		return prefs.getString(key, "");
	}

	/**
	 * Looks up a string resource by name in another installed package. It returns an empty string
	 * if the package is not installed or the resource cannot be found.
	 */
	public static String getStringFromPackage(String name, Context context,
			String pkgName) {
		String ret = "";
		try {
			Resources res = context.getPackageManager()
					.getResourcesForApplication(pkgName);
			ret = res.getString(res.getIdentifier(pkgName + ":string/" + name,
					null, null));
		} catch (Exception e) {
		}
		return ret;
	}
	
	public static void setScreenCount(Context context, int count) {
		if (prefs == null)
			prefs = context.getSharedPreferences("YOO_CONGIF", 0);
		// Like every setter here, this writes synchronously with commit on the shared preferences
		// file.
		prefs.edit().putInt("SCREEN_COUNT", count).commit();
	}

	/**
	 * Schedules a repeating broadcast of "android.alarm.update.action". The first one fires
	 * 25,200,000 ms (7 hours) after updateTime, then again every 7 hours. FLAG_CANCEL_CURRENT
	 * replaces any earlier pending intent, so calling this again reschedules instead of adding a
	 * second alarm.
	 */
	public static void scheduleUpdateAlarm(Context context, long updateTime) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("android.alarm.update.action");
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		am.setRepeating(AlarmManager.RTC_WAKEUP, (updateTime + 25200000L),
				25200000L, pi);
	}

	public static void setUserPackageName(Context context, String name) {
		if (prefs == null)
			prefs = context.getSharedPreferences("YOO_CONGIF", 0);
		prefs.edit().putString("USER_PKGNAME", name).commit();
	}

	public static void setWifiEnabled2(Context context, boolean enable) {
		((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
				.setWifiEnabled(enable);
	}

	public static void setStringPref(String key, String value, Context context) {
		if (prefs == null)
			prefs = context.getSharedPreferences("YOO_CONGIF", 0);
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * Does nothing on devices without a Bluetooth adapter. The enable and disable calls return at
	 * once, and the radio changes state later.
	 */
	public static void setBluetoothEnabled(boolean enable) {
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		if (btAdapter != null) {
			if (enable)
				btAdapter.enable();
			else
				btAdapter.disable();
		}
	}

	public static boolean isExternalStorageMounted() {
		try {
			String storageState = android.os.Environment.getExternalStorageState();
			// getExternalStorageState is compared with MEDIA_MOUNTED. A mounted but read-only card
			// does not count.
			boolean mounted = (storageState.equals(android.os.Environment.MEDIA_MOUNTED));
			return mounted;
		} catch (Exception e) {
			return false;
		}
	}

	// Downloads into .yoo on external storage, reporting progress (0-100) as message.what
	public static boolean downloadApk(String url, Handler h) {
		Message msg;
		String path = android.os.Environment.getExternalStorageDirectory()
				.getPath() + File.separator + ".yoo" + File.separator;
		if (!isExternalStorageMounted()) {
			return false;
		} else {
			File file = new File(path);
			File apkFile;
			if (!file.exists()) {
				file.mkdir();
			}
			apkFile = new File(file, url.substring(
					url.lastIndexOf("=") + 1)
					+ ".apk");
			HttpURLConnection conn = null;
			int lastProgress = -1;
			long totalLength = 0;
			int length = 0;
			float totalSize = 0.0f;
			byte[] b = new byte[1024];
			InputStream ins = null;
			FileOutputStream fos = null;
			URL u;
			try {
				u = new URL(url);
				conn = (HttpURLConnection) u.openConnection();
				conn.setConnectTimeout(5 * 1000);
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				// Content length divided by 100 gives bytes per percent. For a 2048-byte file,
				// totalSize is 20.48. When the length is unknown (-1), totalSize is negative and
				// progress stays at 0.
				totalSize = conn.getContentLength() / 100.0f;
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					ins = conn.getInputStream();
					fos = new FileOutputStream(apkFile);
					while ((length = ins.read(b)) != -1) {
						// Progress is worked out before adding the current chunk. With 2048 bytes
						// in 1024-byte reads, it reports 0 and then 50, and 100 comes only from
						// the completion message below.
						float progress = totalSize > 0 ? totalLength / totalSize : 0;
						int temp = Math.round(progress);
						// Sends a message only when the rounded percent changes, and keeps 100 for
						// the completion message that carries the file.
						if (temp != lastProgress && temp < 100) {
							msg = h.obtainMessage();
							msg.arg1 = 1;
							msg.what = temp;
							msg.sendToTarget();
							lastProgress = temp;
						}
						totalLength += length;
						fos.write(b, 0, length);
					}
					ins.close();
					fos.close();
					msg = h.obtainMessage();
					msg.obj = apkFile;
					msg.arg1 = 1;
					msg.what = 100;
					msg.sendToTarget();
					return true;
				} else {
					// A non-200 response goes to the catch block, so the handler receives -2 just
					// as it does for I/O errors.
					throw new Exception();
				}
			} catch (Exception e) {
				msg = h.obtainMessage();
				msg.what = -2;
				msg.sendToTarget();
				e.printStackTrace();
				return false;
			} finally {
				// Streams may already be closed on the success path. Errors from closing them
				// again are swallowed.
				try {
					if (ins != null)
						ins.close();
				} catch (Exception e) {
				}
				try {
					if (fos != null)
						fos.close();
				} catch (Exception e) {
				}
				if (conn != null)
					conn.disconnect();
			}
		}
	}

	// Toggles mobile data through hidden system APIs via reflection
	public static boolean setMobileDataEnabled(boolean enabled, Context context) {
		try {
			// Only SDK level 8 takes the TelephonyManager path. Every other level uses the
			// ConnectivityManager path.
			if (sdkVersion == 8) { 
				TelephonyManager telephonyService = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				Method getITelephonyMethod = Class.forName(
						telephonyService.getClass().getName())
						.getDeclaredMethod("getITelephony");
				getITelephonyMethod.setAccessible(true);
				// Gets the internal telephony binder object, whose class declares the enable and
				// disable data methods that are called next.
				Object ITelephonyStub = getITelephonyMethod
						.invoke(telephonyService);
				Class<?> ITelephonyClazz = Class.forName(ITelephonyStub
						.getClass().getName());
				Method switchDataMethod;
				if (enabled) {
					switchDataMethod = ITelephonyClazz
							.getDeclaredMethod("enableDataConnectivity");
				} else {
					switchDataMethod = ITelephonyClazz
							.getDeclaredMethod("disableDataConnectivity");
				}
				switchDataMethod.setAccessible(true);
				switchDataMethod.invoke(ITelephonyStub);
			} else {
				ConnectivityManager conMgr = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// Reads the ConnectivityManager's private "mService" field to reach the service
				// object that declares setMobileDataEnabled(boolean).
				Field iConnectivityManagerField = Class.forName(
						conMgr.getClass().getName()).getDeclaredField("mService");
				iConnectivityManagerField.setAccessible(true);
				Object iConnectivityManager = iConnectivityManagerField
						.get(conMgr);
				Class<?> iConnectivityManagerClass = Class
						.forName(iConnectivityManager.getClass().getName());
				Method setMobileDataEnabledMethod = iConnectivityManagerClass
						.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
				setMobileDataEnabledMethod.setAccessible(true);
				setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static int getDeskAppBarCount(Context context) {
		if (prefs == null)
			prefs = context.getSharedPreferences("YOO_CONGIF", 0);
		// When no count is stored, the default comes from Constants.deskAppBarCount.
		return prefs.getInt("DESK_APP_BAR_COUNT", Constants.deskAppBarCount);
	}

	/**
	 * Resolves a colour first from the package stored as the user's theme package, and falls back
	 * to the same name in this app's own resources on any failure. The fallback itself is not
	 * guarded, so a name missing here too makes it throw.
	 */
	private static int getColorResource(String name, Context context) {
		int ret;
		try {
			String fullName = getUserPackageName(context) + ":color/" + name;
			Resources res = context.getPackageManager()
					.getResourcesForApplication(getUserPackageName(context));
			ret = res.getColor(res.getIdentifier(fullName, null, null));
		} catch (Exception e) {
			String fullName = context.getPackageName() + ":color/" + name;
			int id = context.getResources().getIdentifier(fullName, null, null);
			ret = context.getResources().getColor(id);
		}
		return ret;
	}

	public static String getExternalStoragePath() {
		return android.os.Environment.getExternalStorageDirectory().getPath();
	}

	public static void setScreenState(Context context, int state) {
		if (prefs == null)
			prefs = context.getSharedPreferences("YOO_CONGIF", 0);
		prefs.edit().putInt("SCREEN_STATE", state).commit();
	}

	public static int getScreenState(Context context) {
		if (prefs == null)
			prefs = context.getSharedPreferences("YOO_CONGIF", 0);
		// Screen state and mark both default to 0 when they were never stored.
		return prefs.getInt("SCREEN_STATE", 0);
	}

	public static void setMark(Context context, int mode) {
		if (prefs == null)
			prefs = context.getSharedPreferences("YOO_CONGIF", 0);
		prefs.edit().putInt("mark", mode).commit();
	}

	public static int getMark(Context context) {
		if (prefs == null)
			prefs = context.getSharedPreferences("YOO_CONGIF", 0);
		return prefs.getInt("mark", 0);
	}

	/**
	 * Writes ACCELEROMETER_ROTATION as 1 or 0. This system-settings write needs the matching
	 * permission, or it throws.
	 */
	public static void setAutoRotation(Context context, boolean enable) {
		if (enable)
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, 1);
		else
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, 0);
	}

	public static int getBluetoothState() {
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		if (btAdapter != null)
			return btAdapter.getState();
		else
			return BluetoothAdapter.STATE_OFF;
	}

	/**
	 * Maps mode to window brightness: 0→0.2, 1→0.5, 2→1.0, 3→0.7. Any other mode leaves the value
	 * unchanged. The Context must be an Activity, or the cast throws. The change affects only that
	 * activity's window.
	 */
	public static void setScreenBrightness(Context context, int mode) {
		Activity activity = (Activity) context;
		WindowManager.LayoutParams localLayoutParams = activity.getWindow()
				.getAttributes();
		switch (mode) {
		case 0:
			localLayoutParams.screenBrightness = 0.2f;
			break;
		case 1:
			localLayoutParams.screenBrightness = 0.5f;
			break;
		case 2:
			localLayoutParams.screenBrightness = 1f;
			break;
		case 3:
			localLayoutParams.screenBrightness = 0.7f;
			break;
		}
		activity.getWindow().setAttributes(localLayoutParams);
	}

	public static String getUserPackageName(Context context) {
		if (prefs == null)
			prefs = context.getSharedPreferences("YOO_CONGIF", 0);
		// Falls back to this app's own package name, so theme lookups use the launcher itself
		// until a theme package is stored.
		return prefs.getString("USER_PKGNAME", context.getPackageName());
	}

	public static void clearPrefs(Context context) {
		if (prefs == null)
			prefs = context.getSharedPreferences("YOO_CONGIF", 0);
		// Also removes the screen count, screen state, mark and user package entries, so their
		// getters go back to their defaults.
		prefs.edit().clear().commit();
	}

	public static void vibrate2(Context context) {
		((Vibrator) context.getSystemService(context.VIBRATOR_SERVICE))
				.vibrate(30l);
	}

	/**
	 * Fills the shared colour fields in Constants from the current theme package, with
	 * getColorResource providing the fallback to the app's own colours. It must run again after
	 * the user's package changes for the new theme colours to take effect.
	 */
	public static void loadThemeColors(Context context) {
		Constants.allAppIconTextColor = getColorResource("allapps_icon_text_color", context);
		Constants.allAppBarTextColor = getColorResource("allapps_bar_text_color", context);
		Constants.allAppTitleBgColor = getColorResource("all_app_title_bg_color", context);
		Constants.allAppTitleTextColor = getColorResource("all_app_title_text_color", context);
		Constants.deskIconTextColor = getColorResource("desktop_icon_text_color", context);
		Constants.deskBarTextColor = getColorResource("desktop_bar_text_color", context);
		Constants.themeTextColor = getColorResource("theme_text_color", context);
		Constants.indexDefaultColor = getColorResource("index_default_color", context);
		Constants.indexSelectColor = getColorResource("index_select_color", context);
		Constants.menuTitleDefaultTextColor = getColorResource("menu_title_default_text_color", context);
		Constants.menuTitleSelectTextColor = getColorResource("menu_title_select_text_color", context);
		Constants.menuContextTextColor = getColorResource("menu_context_text_color", context);
	}

	public static int getWifiState2(Context context) {
		WifiManager wifiService = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return wifiService.getWifiState();
	}

	/**
	 * Checks only the mobile network, not Wi-Fi. CONNECTING counts as connected.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cmgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = cmgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Devices without a mobile radio have no such network
		if (mobile == null)
			return false;
		NetworkInfo.State state = mobile.getState();
		return (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING);
	}

	/**
	 * Inverts setScreenBrightness into a mode. Values below 0.4 give 0, above 0.7 give 2, exactly
	 * 0.5 gives 1, and everything else (0.7, 0.6, 0.45) gives 3. The window default of -1 (no
	 * override) reads as 0.
	 */
	public static int getBrightnessLevel(Context context) {
		WindowManager.LayoutParams localLayoutParams = ((Activity) context)
				.getWindow().getAttributes();
		if (localLayoutParams.screenBrightness < 0.4f)
			return 0;
		if (localLayoutParams.screenBrightness > 0.7f)
			return 2;
		if (localLayoutParams.screenBrightness == 0.5f)
			return 1;
		if (localLayoutParams.screenBrightness == 0.7f)
			return 3;
		return 3;
	}

	public static boolean isAutoRotationEnabled(Context context) {
		return (Settings.System.getInt(context.getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0) != 0);
	}

	public static void openAppSettings(Context context) {
		Intent i = new Intent(
				android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
		i.addCategory(Intent.CATEGORY_DEFAULT);
		context.startActivity(i);
	}

	public static void openSoundSettings(Context context) {
		Intent i = new Intent("com.android.settings.SOUND_SETTINGS");
		i.addCategory(Intent.CATEGORY_DEFAULT);
		context.startActivity(i);
	}

	public static void openSettings(Context context) {
		Intent i = new Intent(
				android.provider.Settings.ACTION_SETTINGS);
		i.addCategory(Intent.CATEGORY_DEFAULT);
		context.startActivity(i);
	}

	public static void killBackgroundApps(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();  
	    if (appProcesses != null) {  
            for (int i=0;i<appProcesses.size();i++) {
          	  ActivityManager.RunningAppProcessInfo appProcess = appProcesses.get(i);  	
                  String pkgs[] = appProcess.pkgList;
                  // A larger importance value means the process matters less to the system. Only
                  // processes ranked above 300 have their packages restarted and killed. This
                  // needs the process-killing permissions, or the calls fail.
                  if (appProcess.importance > 300) {
                      for(int j = 0; j < pkgs.length; ++j) {
                          am.restartPackage(pkgs[j]);
                          am.killBackgroundProcesses(pkgs[j]);
                      }
                  }
	      }
	    }
	}
}
