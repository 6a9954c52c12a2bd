package com.Zenvora.launcher.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
}
