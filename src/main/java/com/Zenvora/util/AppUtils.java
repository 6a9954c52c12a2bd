/*
 * Static helpers for the launcher. A lazily opened SharedPreferences file, "YOO_CONGIF", holds
 * settings such as screen count, screen state, hidden packages, the theme package, the
 * first-install flag and an alarm counter. HTTP helpers save files and APKs to external storage,
 * with APK progress reported through a Handler, and open the update XML stream for
 * UpdateXmlHandler. The rest switch device features, open system settings, and load theme colours
 * into ScreenMetrics with a fallback to this app's resources.
 */
package com.Zenvora.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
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
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.Zenvora.launcher.R;
import com.Zenvora.model.UpdateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

@SuppressWarnings("deprecation")
public final class AppUtils {
	/**
	 * A single handle is shared by every preference helper; whichever Context arrives first opens
	 * the file in mode 0 (MODE_PRIVATE), and later calls reuse it.
	 */
	private static SharedPreferences prefs;
	/**
	 * Captured once at class load; setMobileDataEnabled picks its reflection path from it.
	 */
	static int sdkVersion = Build.VERSION.SDK_INT;

	public final static int getScreenCount(Context context) {
		if (prefs == null)
			prefs = context.getSharedPreferences("YOO_CONGIF", 0);
		return prefs.getInt("SCREEN_COUNT", 5);
	}

	/**
	 * Snapshots a view through its drawing cache. Caching is switched on with a transparent
	 * background, and the cache is copied through a 1.1 scale matrix. The view's earlier cache
	 * flag and background colour are then restored. Returns null when no cache bitmap could be
	 * built.
	 */
	public final static Bitmap captureView(View view) {
		view.clearFocus();
		view.setPressed(false);
		boolean willNotCache = view.willNotCacheDrawing();
		view.setWillNotCacheDrawing(false);
		int color = view.getDrawingCacheBackgroundColor();
		view.setDrawingCacheBackgroundColor(0);
		// A non-zero colour means an existing cache may hold that background, so it is dropped and
		// rebuilt on the transparent one.
		if (color != 0)
			view.destroyDrawingCache();
		view.buildDrawingCache();
		Bitmap cacheBitmap = view.getDrawingCache();
		if (cacheBitmap == null)
			return null;
		Matrix matrix = new Matrix();
		matrix.postScale(1.1f, 1.1f);
		// The matrix enlarges the copied region, so a 100x200 view yields a 110x220 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap, 0, 0, view.getWidth(),
				view.getHeight(), matrix, true);
		view.destroyDrawingCache();
		view.setWillNotCacheDrawing(willNotCache);
		view.setDrawingCacheBackgroundColor(color);
		return bitmap;
	}

	public final static UpdateInfo fetchUpdateInfo(int versionCode) {
		// The literal 'versionCode' in the URL template is replaced by the number, e.g. 12; a
		// failed connection gives a null stream and so a null result.
		return UpdateXmlHandler
				.parseUpdateInfo(openUrlStream(ScreenMetrics.updateCheckUrl
						.replace("versionCode", ""+versionCode)));
	}

	public final static String getPrefString(String key, Context context) {
		if (prefs == null)
			prefs = context.getSharedPreferences("YOO_CONGIF", 0);
		return prefs.getString(key, "");
	}

	public final static void setScreenCount(Context context, int count) {
		if (prefs == null)
			prefs = context.getSharedPreferences("YOO_CONGIF", 0);
		// commit writes synchronously before returning, as in every setter here.
		prefs.edit().putInt("SCREEN_COUNT", count).commit();
	}

	/**
	 * Broadcasts "android.alarm.update.action" with count 1 every 20 s, waking the device,
	 * starting 20 s after first; with first = 1000 it fires at 21000, 41000 and so on, in
	 * wall-clock milliseconds.
	 */
	public final static void scheduleAlarm(Context context, long first) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent alarm = new Intent("android.alarm.update.action");
		alarm.putExtra("count", 1);
		am.setRepeating(AlarmManager.RTC_WAKEUP, first + 20000L, 20000L,
				PendingIntent.getBroadcast(context, 0, alarm, 268435456));
	}

	public final static void setUserPackageName(Context context,
			String packageName) {
		if (prefs == null)
			prefs = context.getSharedPreferences("YOO_CONGIF", 0);
		prefs.edit().putString("USER_PKGNAME", packageName).commit();
	}

	public final static void setWifiEnabled2(Context context, boolean enabled) {
		WifiManager mWifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		mWifiManager.setWifiEnabled(enabled);
	}

	/**
	 * Walks the tree depth-first: files are deleted, subdirectories are recursed into, and each
	 * directory is deleted only after its children, since File.delete does not remove a non-empty
	 * directory. Failed deletes are ignored. An exception, such as a null list() for an unreadable
	 * directory, silently ends the walk of that directory.
	 */
	public final static void deleteRecursively(String path) {
		try {
			File temp = new File(path);
			if (!temp.isDirectory())
				temp.delete();

			else if (temp.isDirectory()) {
				String[] tempList = temp.list();
				for (int i = 0; i < tempList.length; i++) {
					File child = new File(path + File.separator + tempList[i]);
					if (!child.isDirectory()) {
						child.delete();
					} else if (child.isDirectory()) {
						deleteRecursively((path + File.separator + tempList[i]));
					}
				}
				temp.delete();
			}
		} catch (Exception e) {

		}
	}

	public final static void downloadFile(String filePath, String path) {// path是指欲下载到的本地目录
		File freeDir = new File(path);
		if (!freeDir.exists())
			freeDir.mkdir();
		File file = new File(freeDir, filePath.substring(filePath
				.lastIndexOf("/") + 1));
		try {
			// Open a connection to that URL.
			URL url = new URL(filePath);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(5000);
			con.setRequestMethod("GET");
			con.setDoInput(true);
			float totalSize = con.getContentLength() / 100f;
			int respondCode = con.getResponseCode();
			if (respondCode == 200) {
				InputStream inSt = con.getInputStream();
				FileOutputStream os = null;
				try {
					os = new FileOutputStream(file);
					byte[] buffer = new byte[1024];
					int readlength = -1;
					long size = 0;
					while ((readlength = inSt.read(buffer)) != -1) {
						Math.round(size / totalSize);
						size += readlength;
						os.write(buffer, 0, readlength);
					}
				} finally {
					// Nested finally closes the output stream even when closing the input throws.
					try {
						inSt.close();
					} finally {
						if (os != null)
							os.close();
					}
				}
			} else
				throw new Exception();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final static void setPrefString(String key, String value,
			Context context) {
		if (prefs == null)
			prefs = context.getSharedPreferences("YOO_CONGIF", 0);
		prefs.edit().putString(key, value).commit();
	}

	public final static void setBluetoothEnabled(boolean enabled) {
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		if (bt != null) {
			if (enabled)
				bt.enable();
			else
				bt.disable();
		}
	}

	/**
	 * Any exception from the state query counts as not mounted.
	 */
	public final static boolean isExternalStorageMounted() {// 是否有SD卡
		try {
			String state = Environment.getExternalStorageState();
			if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
				return true;
			}
			return false;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Downloads apkPath into <external storage>/.yoo/<vcode>.apk. Each time the whole percent
	 * changes, it sends handler a message with arg1 1, what set to the percent, and obj set to the
	 * vcode, or to the File at 100. Returns true once a 200 response is fully written. Any error
	 * sends what -2 and returns false. With no SD card it returns false without a message.
	 */
	public final static boolean downloadApk(String apkPath, Handler handler,
			String vcode) {
		String path = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + ".yoo" + File.separator;
		if (!isExternalStorageMounted())// 如果没有SD卡，则直接返回
			return false;
		File freeDir = new File(path);
		if (!freeDir.exists())
			freeDir.mkdir();
		File file = new File(freeDir, vcode + ".apk");
		try {
			// Keeps the file inside .yoo: a vcode such as '../x' resolves outside the folder, so
			// the error path sends -2 before any connection is made.
			if (!file.getCanonicalPath().startsWith(
					freeDir.getCanonicalPath() + File.separator))
				throw new Exception();
			// Open a connection to that URL.
			URL url = new URL(apkPath);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(5000);
			con.setRequestMethod("GET");
			con.setDoInput(true);
			// One percent of the body length, e.g. 2000 bytes gives 20; getContentLength returns
			// -1 for an unknown length, making this negative.
			float totalSize = con.getContentLength() / 100f;
			int respondCode = con.getResponseCode();
			if (respondCode == 200) {
				InputStream inSt = con.getInputStream();
				FileOutputStream os = null;
				try {
					os = new FileOutputStream(file);
					byte[] buffer = new byte[1024];
					int readlength = -1;
					int oldprogress = -1;
					long size = 0;
					while ((readlength = inSt.read(buffer)) != -1) {
						size += readlength;
						os.write(buffer, 0, readlength);
						// With totalSize 20, the percent after 1024 bytes is round(51.2) = 51, and
						// after 2000 bytes it is 100. An unknown length keeps the percent at 0, so
						// one message is sent and it never carries the File.
						int progress = totalSize > 0 ? Math.round(size / totalSize) : 0;
						if (progress != oldprogress) {
							Message message = handler.obtainMessage();
							message.arg1 = 1;
							message.what = progress;// what是progress值
							message.obj = vcode;
							if (progress == 100) {
								message.obj = file;
							}
							message.sendToTarget();// 将这个message的target设置成当前服务的handler对象，然后把自己放到这个handler的消息队列中等待处理
							oldprogress = progress;
						}
					}
				} finally {
					try {
						inSt.close();
					} finally {
						if (os != null)
							os.close();
					}
				}
				return true;// if success return true
			} else
				throw new Exception();
		} catch (Exception e) {
			// Also reached for a non-200 status, the path check and write errors; handler must not
			// be null, or this throws out of the method.
			Message message = handler.obtainMessage();
			message.what = -2;
			message.sendToTarget();
			e.printStackTrace();
			return false;// if not success, false
		}
	}

	/**
	 * Switches mobile data through members looked up by name with reflection. On API 8, it calls
	 * enableDataConnectivity or disableDataConnectivity on the object that TelephonyManager's
	 * getITelephony returns. Otherwise, it calls setMobileDataEnabled(boolean) on
	 * ConnectivityManager's mService field. A missing member, refused access or failing call
	 * returns false.
	 */
	public final static boolean setMobileDataEnabled(boolean enabled,// 开启或关闭数据连接
			Context context) {
		try {
			if (sdkVersion == 8) {
				TelephonyManager tStateManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				// getDeclaredMethod and getDeclaredField search only this exact runtime class, not
				// its superclasses.
				Class<?> ITelephonyClass = Class.forName(tStateManager
						.getClass().getName());
				Method getITelephonyMethod = ITelephonyClass
						.getDeclaredMethod("getITelephony");
				getITelephonyMethod.setAccessible(true);
				Object iTelephonyImp = getITelephonyMethod
						.invoke(tStateManager);
				Class<?> iTelephonyClass = Class.forName(iTelephonyImp
						.getClass().getName());
				Method setDataEnabledMethod = null;
				if (enabled)
					setDataEnabledMethod = iTelephonyClass
							.getDeclaredMethod("enableDataConnectivity");
				else
					setDataEnabledMethod = iTelephonyClass
							.getDeclaredMethod("disableDataConnectivity");
				setDataEnabledMethod.setAccessible(true);
				setDataEnabledMethod.invoke(iTelephonyImp);
				return true;
			} else {
				ConnectivityManager conMgr = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				Class<?> conMgrClass = Class.forName(conMgr.getClass()
						.getName());
				Field mServiceField = conMgrClass
						.getDeclaredField("mService");
				mServiceField.setAccessible(true);
				Object mService = mServiceField.get(conMgr);
				Class<?> mServiceClass = Class.forName(mService.getClass()
						.getName());
				Method setMobileDataEnabledMethod = mServiceClass
						.getDeclaredMethod("setMobileDataEnabled",
								Boolean.TYPE);
				setMobileDataEnabledMethod.setAccessible(true);
				setMobileDataEnabledMethod.invoke(mService, enabled);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public final static int getDeskAppBarCount(Context context) {
		if (prefs == null)
			prefs = context.getSharedPreferences("YOO_CONGIF", 0);
		return prefs.getInt("DESK_APP_BAR_COUNT", ScreenMetrics.defaultDeskAppBarCount);
	}

	/**
	 * Resolves color/<key> from the package stored as USER_PKGNAME. An exception there switches to
	 * the same name in this app's resources, e.g. when that package is not installed or lacks the
	 * colour, since identifier 0 makes getColor throw. If this app lacks the colour too, the
	 * exception leaves the method.
	 */
	private final static int getColorResource(String key, Context context) {
		int result;
		try {
			String id = getUserPackageName(context) + ":color/" + key;
			Resources res = context.getPackageManager()
					.getResourcesForApplication(getUserPackageName(context));
			result = res.getColor(res.getIdentifier(id, null, null));
		} catch (Exception ex) {
			String id = context.getPackageName() + ":color/" + key;
			result = context.getResources().getIdentifier(id, null, null);
			result = context.getResources().getColor(result);
		}
		return result;
	}

	/**
	 * Returns the body of a GET with a 5 s connect timeout, or null on any failure, including
	 * error statuses for which getInputStream throws; the stream is left open for the caller.
	 */
	public final static InputStream openUrlStream(String urlpath) {
		InputStream inStream = null;
		try {
			URL url = new URL(urlpath);
			HttpURLConnection httpConnection = (HttpURLConnection) url
					.openConnection();
			httpConnection.setConnectTimeout(5000);
			httpConnection.setRequestMethod("GET");
			inStream = httpConnection.getInputStream();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return inStream;
	}

	public final static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public final static void setMark(Context context, int mark) {
		if (prefs == null)
			prefs = context.getSharedPreferences("YOO_CONGIF", 0);
		prefs.edit().putInt("mark", mark).commit();
	}

	public final static void setHiddenAppPackages(Context context, String pkgs) {
		if (prefs == null)
			prefs = context.getSharedPreferences("YOO_CONGIF", 0);
		prefs.edit().putString("HIDDEN_APP_PKGS", pkgs).commit();
	}

	/**
	 * Writing Settings.System needs the WRITE_SETTINGS permission; 1 turns sensor rotation on and
	 * 0 turns it off.
	 */
	public final static void setAutoRotation(Context context, boolean enabled) {
		if (enabled) {
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, 1);
		} else {
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, 0);
		}
	}

	public static int getBluetoothState() {
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		// A device with no Bluetooth adapter is reported as STATE_OFF.
		if (bt == null)
			return BluetoothAdapter.STATE_OFF;
		return bt.getState();
	}

	public final static int getScreenState(Context context) {
		if (prefs == null)
			prefs = context.getSharedPreferences("YOO_CONGIF", 0);
		return prefs.getInt("SCREEN_STATE", 0);
	}

	/**
	 * Builds an ongoing notification, which the user cannot clear, with the notification layout as
	 * its content view. The constructor's icon and fixed ticker are then replaced by logo_small
	 * and name. The content intent wraps an empty Intent.
	 */
	public final static Notification buildDownloadNotification(Context context,
			String name) {
		int icon = R.drawable.ic_launcher_application;
		CharSequence tickerText = "下载";
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.notification);

		notification.icon = R.drawable.logo_small;
		notification.tickerText = name;
		notification.contentView = contentView;

		Intent notificationIntent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		notification.contentIntent = contentIntent;
		return notification;
	}

	public final static void setScreenState(Context context, int state) {
		if (prefs == null)
			prefs = context.getSharedPreferences("YOO_CONGIF", 0);
		prefs.edit().putInt("SCREEN_STATE", state).commit();
	}

	public final static int getMark(Context context) {
		if (prefs == null)
			prefs = context.getSharedPreferences("YOO_CONGIF", 0);
		return prefs.getInt("mark", 0);
	}

	/**
	 * Maps levels 0, 1, 2 and 3 to 0.2, 0.5, 1.0 and 0.7 brightness for this window only; other
	 * levels keep the current value. ctx must be an Activity, or the cast throws.
	 */
	public final static void setScreenBrightnessLevel(Context ctx, int level) {
		Activity activity = (Activity) ctx;
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		switch (level) {
		case 0: {
			lp.screenBrightness = 0.2f;
			break;
		}
		case 1: {
			lp.screenBrightness = 0.5f;
			break;
		}
		case 2: {
			lp.screenBrightness = 1.0f;
			break;
		}
		case 3: {
			lp.screenBrightness = 0.7f;
			break;
		}
		}
		activity.getWindow().setAttributes(lp);
	}

	public final static String getHiddenAppPackages(Context context) {
		if (prefs == null)
			prefs = context.getSharedPreferences("YOO_CONGIF", 0);
		return prefs.getString("HIDDEN_APP_PKGS", "");
	}

	public final static boolean isFirstInstall(Context context) {
		if (prefs == null)
			prefs = context.getSharedPreferences("YOO_CONGIF", 0);
		// True until markFirstInstallDone stores false, and true again after clearPreferences.
		return prefs.getBoolean("FIRST_INSTALL", true);
	}

	/**
	 * 将"FIRST_INSTALL"置为false
	 * 
	 * @param context
	 *            Context
	 */
	public final static void markFirstInstallDone(Context context) {
		if (prefs == null)
			prefs = context.getSharedPreferences("YOO_CONGIF", 0);
		prefs.edit().putBoolean("FIRST_INSTALL", false).commit();
	}

	public final static void incrementAlarmTime(Context context) {
		if (prefs == null)
			prefs = context.getSharedPreferences("YOO_CONGIF", 0);
		// A stored 3 becomes 4; a missing key starts from 0 and becomes 1.
		int time = getAlarmTime(context);
		time++;
		prefs.edit().putInt("ALARM_TIME", time).commit();
	}

	public final static int getAlarmTime(Context context) {
		if (prefs == null)
			prefs = context.getSharedPreferences("YOO_CONGIF", 0);
		return prefs.getInt("ALARM_TIME", 0);
	}

	public final static String getUserPackageName(Context context) {
		if (prefs == null)
			prefs = context.getSharedPreferences("YOO_CONGIF", 0);
		// With nothing stored, this app's own package is returned, so getColorResource reads this
		// app's colours.
		return prefs.getString("USER_PKGNAME", context.getPackageName());
	}

	public final static void clearPreferences(Context context) {
		if (prefs == null)
			prefs = context.getSharedPreferences("YOO_CONGIF", 0);
		// Removes every key, so each getter here returns its default again.
		prefs.edit().clear().commit();
	}

	public final static void vibrate2(Context context) {
		Vibrator v = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(30);
	}

	/**
	 * Each key is resolved on its own, so a theme lacking some colours ends up mixing its values
	 * with this app's.
	 */
	public final static void loadColorResources(Context context) {
		ScreenMetrics.allAppsIconTextColor = getColorResource("allapps_icon_text_color",
				context);// 得到所有应用图标字体颜色
		ScreenMetrics.allAppsBarTextColor = getColorResource("allapps_bar_text_color",
				context);// 得到所有应用任务栏字体颜色
		ScreenMetrics.allAppTitleBgColor = getColorResource("all_app_title_bg_color", context);
		ScreenMetrics.allAppTitleTextColor = getColorResource("all_app_title_text_color", context);
		ScreenMetrics.desktopIconTextColor = getColorResource("desktop_icon_text_color", context);
		ScreenMetrics.desktopBarTextColor = getColorResource("desktop_bar_text_color", context);
		ScreenMetrics.themeTextColor = getColorResource("theme_text_color", context);
		ScreenMetrics.indexDefaultColor = getColorResource("index_default_color", context);
		ScreenMetrics.indexSelectColor = getColorResource("index_select_color", context);
		ScreenMetrics.menuTitleDefaultTextColor = getColorResource(
				"menu_title_default_text_color", context);
		ScreenMetrics.menuTitleSelectTextColor = getColorResource(
				"menu_title_select_text_color", context);
		ScreenMetrics.menuContextTextColor = getColorResource("menu_context_text_color",
				context);
	}

	public final static int getWifiState2(Context context) {
		return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
				.getWifiState();
	}

	/**
	 * Checks only the mobile network: Wi-Fi alone gives false, and CONNECTING already counts as
	 * connected.
	 */
	public final static boolean isNetworkConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (info == null)
			return false;
		NetworkInfo.State state = info.getState();
		if (state == NetworkInfo.State.CONNECTED
				|| state == NetworkInfo.State.CONNECTING)
			return true;
		return false;
	}

	/**
	 * Reverses setScreenBrightnessLevel by range. Below 0.4 gives 0, above 0.7 gives 2, and
	 * exactly 0.5 gives 1. Everything else gives 3, including 0.7 and e.g. 0.6. The window default
	 * of -1, meaning no override, lands in level 0.
	 */
	public final static int getScreenBrightnessLevel(Context context) {
		Activity activity = (Activity) context;
		int level = 3;
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		if (lp.screenBrightness < 0.4f) {
			level = 0;
		} else if (lp.screenBrightness > 0.7f) {
			level = 2;
		} else if (lp.screenBrightness == 0.5f) {
			level = 1;
		} else if (lp.screenBrightness == 0.7f) {
			level = 3;
		}
		return level;
	}

	public final static boolean isAutoRotationEnabled(Context context) {
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0) != 0;
	}

	/**
	 * Expects an Activity context, since the intent carries no FLAG_ACTIVITY_NEW_TASK; if no
	 * activity handles the action, startActivity throws ActivityNotFoundException, as in the two
	 * openers below.
	 */
	public final static void openApplicationSettings(Context context) {
		Intent intent = new Intent(
				Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		context.startActivity(intent);
	}

	public final static void openSoundSettings(Context context) {
		Intent intent = new Intent(
				"com.android.settings.SOUND_SETTINGS");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		context.startActivity(intent);
	}

	public final static void openSystemSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		context.startActivity(intent);
	}

	@SuppressWarnings("deprecation")
	public final static void killBackgroundApps(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am
				.getRunningAppProcesses();
		for (int i = 0; list != null && i < list.size(); i++) {
			ActivityManager.RunningAppProcessInfo info = list.get(i);
			String[] pkgs = info.pkgList;
			if (info.importance > 300) {// background
				// app
				for (int j = 0; j < pkgs.length; j++) {
					am.restartPackage(pkgs[j]);
					am.killBackgroundProcesses(pkgs[j]);
				}
			}
		}
	}
	
	/**
	 * Unlike isNetworkConnected, this checks the active network of any type; a null context or no
	 * active network gives false.
	 */
	public static boolean isNetworkAvailable(Context ct) {    
        boolean netstate = false;    
        if (ct != null) {
                ConnectivityManager manger = (ConnectivityManager) ct.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = manger.getActiveNetworkInfo();
                // 判断网络连接
                if (ni != null) {    
                        netstate = ni.isAvailable();    
                }    
        }    
        return netstate;    
}
}
