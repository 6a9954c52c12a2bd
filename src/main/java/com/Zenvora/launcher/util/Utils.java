package com.Zenvora.launcher.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.Zenvora.launcher.Constant;
import com.Zenvora.launcher.R;
import com.Zenvora.launcher.bean.OnLineTheme;
import com.Zenvora.launcher.bean.YooTheme;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

/** Storage, screen, package and system helpers of the launcher's screens. */
public class Utils {
	private static Utils instance;

	public static synchronized Utils getInstance() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	public static boolean ExistSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The external storage's path, or "" when there is none. */
	public static String getSDPath() {
		return ExistSDCard() ? Environment.getExternalStorageDirectory().getPath() : "";
	}

	public static void createFolder(String path) {
		new File(path).mkdirs();
	}

	public static int getSDKVersionNumber() {
		return Build.VERSION.SDK_INT;
	}

	/** Fills Constant.SCREEN_WIDTH and SCREEN_HEIGHT from the activity's display, and returns the height. */
	public static int getScreenHeight(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Constant.SCREEN_WIDTH = metrics.widthPixels;
		Constant.SCREEN_HEIGHT = metrics.heightPixels;
		return metrics.heightPixels;
	}

	/**
	 * The label of an online theme's button: apply when its package is installed, downloading or
	 * waiting while it is being or queued to be fetched, complete when its file is down, else download.
	 */
	public String getOnLineThemeState(Context context, OnLineTheme theme, ArrayList<YooTheme> installed) {
		if (installed != null) {
			for (YooTheme yooTheme : installed) {
				if (yooTheme.pkgName != null && yooTheme.pkgName.equals(theme.pckName)) {
					return context.getString(R.string.onlinetheme_apply);
				}
			}
		}
		if (Constant.currentDownding.equals(theme.path) && ThemeDownloadUtils.getInstance().contains(theme.id)) {
			return context.getString(R.string.onlinetheme_downloading);
		}
		if (ThemeDownloadUtils.getInstance().contains(theme.id)) {
			return context.getString(R.string.onlinetheme_download_wait);
		}
		String path = getSDPath() + "/.yoo/" + theme.path.substring(theme.path.lastIndexOf("/") + 1);
		if (new File(path).exists() && !"-1".equals(SPUtil.getInstant(context).get(path, -1).toString())) {
			return context.getString(R.string.onlinetheme_complete);
		}
		return context.getString(R.string.onlinetheme_download);
	}

	public static void installAPK(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void uninstallAPK(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Asks the system to end the background processes of the other apps. */
	public static void clearAllMemery(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			for (String pkg : info.pkgList) {
				if (!pkg.equals(context.getPackageName())) {
					am.killBackgroundProcesses(pkg);
				}
			}
		}
	}

	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Opens the system's network settings. */
	public static void startSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void hiddenInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void Vibrate(Context context, long milliseconds) {
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
	}

	/** E.g. "12月16日" **/
	public static String getCurrentDate() {
		return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date());
	}

	/** E.g. "星期三" **/
	public static String getCurrentWeek() {
		return new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date());
	}

	/** E.g. "09:05" **/
	public static String getCurrentTime() {
		return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
	}

	/** Cancels the task unless it has none or has finished. */
	public static void cancelTask(AsyncTask<?, ?, ?> task, boolean mayInterruptIfRunning) {
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancel(mayInterruptIfRunning);
		}
	}

	/** True when this app is the device's default home. */
	public static boolean isDefaultLauncher(Context context) {
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
		return info != null && info.activityInfo != null
				&& context.getPackageName().equals(info.activityInfo.packageName);
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The value in the asset properties file (UTF-8) of the first of keys that it holds, else null. */
	public static String getProperties(Context context, String file, String... keys) {
		Properties properties = new Properties();
		try (InputStream in = context.getAssets().open(file)) {
			properties.load(new InputStreamReader(in, "UTF-8"));
		} catch (IOException e) {
			return null;
		}
		for (String key : keys) {
			if (key != null && properties.getProperty(key) != null) {
				return properties.getProperty(key);
			}
		}
		return null;
	}

	/** Starts the service of intent again every repeatTime milliseconds. */
	public static void setAlarmService(Context context, Intent intent, int repeatTime) {
		PendingIntent operation = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + repeatTime, repeatTime, operation);
	}

	/** Opens the activity in a new task. */
	public static void startComponent(Context context, Class<?> activity) {
		context.startActivity(new Intent(context, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	// The device toggles, the default-home, version, cache and package helpers of PopupUtil and its views.

	public static int getWifiState(Context context) {
		return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getWifiState();
	}

	public static boolean isWifiEnabled(Context context) {
		return getWifiState(context) == WifiManager.WIFI_STATE_ENABLED;
	}

	public static void setWifiOpenState(Context context, boolean open) {
		((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(open);
	}

	/** True when a network is connected. */
	public static boolean isNetEnabled(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isWifiContected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** Calls the ConnectivityManager getter of that name (e.g. getMobileDataEnabled); false when there is none. */
	public static boolean getMobileDataStatus(Context context, String getter) {
		try {
			Object cm = context.getSystemService(Context.CONNECTIVITY_SERVICE);
			return (Boolean) cm.getClass().getMethod(getter).invoke(cm);
		} catch (Exception e) {
			return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
		}
	}

	/** Switches mobile data where the system lets an app; the state is kept in the mobile_data setting. */
	public static void setMobileDataStatus(Context context, boolean enabled) {
		try {
			Object cm = context.getSystemService(Context.CONNECTIVITY_SERVICE);
			cm.getClass().getMethod("setMobileDataEnabled", boolean.class).invoke(cm, enabled);
		} catch (Exception e) {
			try {
				Settings.Global.putInt(context.getContentResolver(), "mobile_data", enabled ? 1 : 0);
			} catch (SecurityException se) {
			}
		}
	}

	/** The ringer mode: 0 silent, 1 vibrate, 2 normal. */
	public static int getBellState(Context context) {
		return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
	}

	public static void setBellState(Context context, int state) {
		((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(state);
	}

	public static int getMaxStreamVolume(Context context, int stream) {
		return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(stream);
	}

	public static int getCurrentStreamVolume(Context context, int stream) {
		return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(stream);
	}

	public static void setStreamVolume(Context context, int volume, int stream) {
		((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(stream, volume, 0);
	}

	public static int getSysScreenBrightness(ContentResolver resolver) {
		return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	/** PopupUtil's LightState: 3 automatic, else by the brightness: up to 30 dark (0), up to 100 middle (1), above bright (2). */
	public static int getCurrentWindowLightState(Context context) {
		ContentResolver resolver = context.getContentResolver();
		if (Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			return 3;
		}
		int brightness = getSysScreenBrightness(resolver);
		return brightness <= 30 ? 0 : brightness <= 100 ? 1 : 2;
	}

	/** Sets the LightState where the system lets an app: automatic mode for 3, else manual mode at that brightness. */
	public static void setLightState(Context context, int state, int brightness) {
		ContentResolver resolver = context.getContentResolver();
		try {
			Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, state == 3
					? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
		} catch (SecurityException se) {
		}
	}

	public static boolean isBluetoothEnable(Context context) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	public static void setBlueToothEnabled(Context context) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) adapter.enable();
	}

	public static void closeBluetoothEnable(Context context) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) adapter.disable();
	}

	public static boolean getAirplaneMode(Context context) {
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
	}

	/** Drops this app's choice as the default home. */
	public static void clearDefaultLauncher(Context context) {
		context.getPackageManager().clearPackagePreferredActivities(context.getPackageName());
	}

	/** Opens the home chooser, where the user picks this app. */
	public static void setDefaultLauncher(Context context) {
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		context.startActivity(home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** Switches between the drawer mode (true) and the single-layer mode, kept under launcherMode, and restarts the home. */
	public static void changLauncherMode(Activity launcher, boolean mode) {
		Constant.LauncherMode = mode;
		SPUtil.getInstant(launcher).saveSettings(launcher, "launcherMode", mode);
		launcher.recreate();
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The size of the .yoo cache folder, e.g. "12.5KB" or "0KB". */
	public static String getCacheSize() {
		long size = size(new File(getSDPath() + "/.yoo"));
		return size == 0 ? "0KB" : String.format(Locale.US, "%.1fKB", size / 1024f);
	}

	private static long size(File file) {
		if (file.isFile()) return file.length();
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) for (File f : files) size += size(f);
		return size;
	}

	/** The folder of the wallpaper previews. */
	public static String getPath() {
		return getSDPath() + "/.yoo/wallpaper/";
	}

	/** The preview of that theme package, or null. */
	public static File checkPngExist(String pkg) {
		File file = new File(getPath() + pkg + ".png");
		return file.exists() ? file : null;
	}

	public static void clearMemery(Context context) {
		System.gc();
	}

	public static Bitmap convertDrawable2BitmapByCanvas(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
	}

	/** The signatures of the system ("android") package. */
	public static ArrayList<String> getSystemSignature(Context context) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			for (Signature s : context.getPackageManager().getPackageInfo("android", PackageManager.GET_SIGNATURES).signatures) list.add(s.toCharsString());
		} catch (Exception e) {
		}
		return list;
	}

	public static boolean checkAppIsExists(Context context, String pkg) {
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** True for a package of the system image or signed with the system's signature. */
	public static boolean isSystemApp(Context context, ArrayList<String> systemSignature, String pkg) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
			if ((info.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0) return true;
			if (info.signatures != null) for (Signature s : info.signatures) if (systemSignature.contains(s.toCharsString())) return true;
		} catch (Exception e) {
		}
		return false;
	}
}
