/*
 * Bundles the launcher's static helpers: settings held in one shared preferences file, icon and
 * APK downloads into a hidden ".yoo" folder on external storage, JSON app-list and update fetches,
 * theme colour lookup, and toggles for radios, brightness and rotation. The preference methods
 * lazily fill the single static prefs field from whichever Context arrives first and reuse it
 * afterwards. Network helpers come in layers: openUrlStream or fetchUrlString open a GET,
 * readStream drains a stream, and closeConnection tears both down. downloadApk prepares the target
 * file and then calls downloadFile, which reports progress and outcome only through Handler
 * messages.
 */
package com.Zenvora.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.Zenvora.launcher.R;
import com.Zenvora.model.DownloadTask;
import com.Zenvora.model.UpdateInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * APP辅助类
 * @note 
 * 1.获取当前屏数
 * 2.设置当前屏数
 * */
public final class AppHelper {
    
	/**
	 * Read once when the class loads; only setMobileDataEnabled branches on it.
	 */
	static int sdkInt = Build.VERSION.SDK_INT;
	
    /**
     * Shared by every preference getter and setter, and set by the first call that finds it null.
     * Mode 0 is the private mode, so the file belongs to this app alone.
     */
    private static SharedPreferences prefs;

    /**
     * Returns 5 until setScreenCount has stored a value.
     */
    public static int getScreenCount(Context ctx) {
        if(prefs == null){
            prefs = ctx.getSharedPreferences("YOO_CONGIF", 0);
        }
        return prefs.getInt("SCREEN_COUNT", 5);
    }
    
    /**
     * Renders the view through its drawing cache with a transparent background, copies the result
     * at 1.1 times the size, then restores the caching flag and background colour it found.
     * Returns null when the cache cannot be built, for example for a view with zero size, and in
     * that case the saved settings are not restored.
     */
    public static Bitmap captureView(View v) {
			v.clearFocus();
			v.setPressed(false);
			final boolean willNotCache = v.willNotCacheDrawing();
			v.setWillNotCacheDrawing(false);
			final int color = v.getDrawingCacheBackgroundColor();
			v.setDrawingCacheBackgroundColor(0);
			// A cache built with a non-transparent background would be reused as it is, so it is
			// dropped first to force a rebuild with the new background.
			if (color != 0) {
				v.destroyDrawingCache();
			}
			v.buildDrawingCache();
			Bitmap bitmap = v.getDrawingCache();
			if (bitmap == null) {
				return null;
			}
			Matrix m = new Matrix();
			m.postScale(1.1F, 1.1F); //长和宽放大缩小的比例
			// The matrix makes this a new bitmap separate from the cache; a 100x50 view yields
			// about a 110x55 bitmap.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, v.getWidth(), v.getHeight(), m, true);
			// Safe to free here because the returned bitmap no longer points at the cache.
			v.destroyDrawingCache();
			v.setWillNotCacheDrawing(willNotCache);
			v.setDrawingCacheBackgroundColor(color);
			return bitmap;
		}
    
    /**
     * Substitutes the literal token "versionCode" in the configured URL with the number; for 12
     * the token becomes "12". fetchUrlString returns null on any failure, and that null goes
     * straight to the parser.
     */
    public static UpdateInfo fetchUpdateInfo(int versionCode){
		String url = ScreenMetrics.UPDATE_URL.replace("versionCode", versionCode+"");
		String json = fetchUrlString(url);
		return UpdateXmlParser.parseJson(json);
    }
    
    /**
     * Serves a package icon, preferring a non-empty cached copy at .yoo/<pkg>.png. Otherwise it
     * downloads from iconUrl; when storage is mounted and has room for the reported length, it
     * writes the body to that cache file and returns a stream reopened from it, and if not it
     * hands back the raw network stream without caching.
     */
    public static InputStream loadIcon(String iconUrl, String pkgname) {
        InputStream is = null;
        String filepath = Environment.getExternalStorageDirectory().getPath() + File.separator +".yoo"+ File.separator + pkgname + ".png";
        File fi = new File(filepath);
        // A zero-length file from an earlier failed save counts as missing, so the download is
        // tried again.
        if (fi.exists() && fi.length() != 0) {
            try {
                is = new FileInputStream(fi);
                return is;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        try {
            HttpGet httpRequest = new HttpGet(iconUrl);
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            is = httpResponse.getEntity().getContent();
            float l = httpResponse.getEntity().getContentLength();
            float per = l / 100;
            // getContentLength gives -1 when the size is unknown, and that passes this check
            // whenever storage is mounted.
            if (isExternalStorageMounted() &&  (getExternalFreeSpace() >= l)) {
	            File yooDir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator+".yoo");
	            if (!yooDir.exists())
	                yooDir.mkdir();
            
	            File savefile = new File(yooDir, pkgname + ".png");
	            FileOutputStream fos = new FileOutputStream(savefile);
	            try {
	            int i = 0;
	            long iread = 0;
	            byte[] bb = new byte[1024];
	            // Copies in 1 KB chunks until end of stream.
	            while ((i = is.read(bb)) != -1) {
	                int progress = Math.round(iread / per);
	                iread += i;
	                fos.write(bb, 0, i);
	            }
	            is.close();
	            } finally {
	            fos.close();
	            }
            } else {
            	// The caller gets the live HTTP stream here and must close it.
            	return is;
            }
        } catch (Exception e) {
            // Removes any half-written cache file so the next call does not treat it as a valid
            // icon.
            fi.delete();
            e.printStackTrace();
        }
        if (is != null) {
            try {
                is.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // After a successful save, the icon is read back from the cached file rather than from the
        // network.
        try {
            is = new FileInputStream(filepath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * Opens a GET with a 50-second connect timeout and no read timeout. Returns null on any
     * failure, and the connection is left for the caller to close.
     */
    private static InputStream openUrlStream(String url) {
        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            URL requestUrl = new URL(url);
            connection = (HttpURLConnection) requestUrl.openConnection();
            connection.setConnectTimeout(50000);
            connection.setRequestMethod("GET");
            is = connection.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * Reads the whole response body into a String using the platform default charset. Any failure,
     * including an HTTP error status, is swallowed and gives null, never an empty string.
     */
    private static String fetchUrlString(String url) {
        String res = null;
        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            URL requestUrl = new URL(url);
            connection = (HttpURLConnection) requestUrl.openConnection();
            connection.setConnectTimeout(50000);
            connection.setRequestMethod("GET");

            is = connection.getInputStream();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] bb = new byte[1024];
            int i = 0;
            while ((i = is.read(bb)) != -1) {
                baos.write(bb, 0, i);
            }
            res = new String(baos.toByteArray());

        } catch (Exception e) {
        } finally {
            closeConnection(is, connection);
        }
        return res;
    }
    
    /**
     * Reads one byte at a time until the end of the stream. A null stream raises an exception that
     * is caught here, so the result is then "".
     */
    private static String readStream(InputStream is) {
        String res = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int i = -1;
            while ((i = is.read()) != -1) {
                baos.write(i);
            }
            res = baos.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Accepts null for either argument, so it can follow a partly failed open.
     */
    private static void closeConnection(InputStream is, HttpURLConnection connection) {
        try {
            if (is != null)
                is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (connection != null)
            connection.disconnect();
    }

    /**
     * Returns "" for a key that was never set.
     */
    public static String getPref(String key,Context ctx) {
        if(prefs == null){
            prefs = ctx.getSharedPreferences("YOO_CONGIF", 0);
        }
        return prefs.getString(key, "");
    }

    /**
     * Replaces the literal "NUMBER" in the pattern with num. A failed open gives a null stream,
     * readStream turns that into "", and the method returns null instead of touching the list.
     */
    public static ArrayList fetchAppList(String urlPattern, String num, ArrayList mDownloadTasks) {
        String url = urlPattern.replace("NUMBER", num);
        InputStream is = openUrlStream(url);
        String json = readStream(is);
        closeConnection(is, null);
        if (json != null && !json.equals("")) {
            return parseAppList(json,mDownloadTasks);
        } else {
            return null;
        }

    }

    /**
     * Refills mDownloadTasks in place from the "Data" array, reusing existing DownloadTask objects
     * and appending or trimming so the list ends up the same length as the array. The same list is
     * returned; a JSONException partway through leaves the entries before the bad item already
     * updated.
     */
    private static ArrayList parseAppList(String json,ArrayList mDownloadTasks) {
         mDownloadTasks.ensureCapacity(20);

         try {
         JSONObject jo = new JSONObject(json);
         String savePath =
         Environment.getExternalStorageDirectory().getPath() + File.separator +".yoo"+ File.separator ;

         JSONArray ja = jo.getJSONArray("Data");
         // Drops surplus tasks from the end: a list of 5 with 3 items in Data is cut to 3.
         while (mDownloadTasks.size() > ja.length()) {
         mDownloadTasks.remove(mDownloadTasks.size() - 1);
         }
         for (int i = 0; i < ja.length(); i++) {
         JSONObject item = ja.getJSONObject(i);
         DownloadTask task = new DownloadTask();
         // For an index past the end, get throws and a new task is appended. With 2 existing tasks
         // and 4 items, tasks 0 and 1 are reused and 2 and 3 are added.
         try {
         task = (DownloadTask) mDownloadTasks.get(i);
         task.recycleIcon();
         } catch (Exception e) {
         task = new DownloadTask();
         mDownloadTasks.add(task);
         }
         task.version = item.getString("SoftwareName");
         task.id = item.getString("ApkPath");
         task.totalBytes = item.getInt("ApkSize");
         task.title = item.getString("PackageName");
         File apkFile = new File(savePath + task.title + ".apk");
         // A local .apk longer than the advertised size cannot be a partial download of this
         // package, so it is deleted and progress restarts from 0.
         if (apkFile.length() > task.totalBytes) {
         apkFile.delete();
         }
         // File.length gives 0 for a missing file, so a task with nothing downloaded starts at
         // zero progress.
         task.setProgressFromBytes(apkFile.length());
            
         task.updateDate = item.getString("VersionName");
         task.savePath =item.getString("FeaturesDesc");
         task.fileName = item.getString("LogoPath");

         task.url = item.getString("Priority");
         task.iconUrl = item.getString("PromptTime");
         task.md5 = item.getString("ShortDesc");
         
         }
         } catch (JSONException e) {
         e.printStackTrace();
         }
         return mDownloadTasks;
    }

    /**
     * commit writes to storage synchronously before returning.
     */
    public static void setScreenCount(Context ctx, int sc) {
        if(prefs == null){
            prefs = ctx.getSharedPreferences("YOO_CONGIF", 0);
        }
        prefs.edit().putInt("SCREEN_COUNT", sc).commit();
    }

    /**
     * Sets a wake-up alarm that fires first one week after the given time and then every week;
     * 604800000 ms is 7 days. FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this
     * action, so calling again reschedules instead of adding a second alarm.
     */
    public static void scheduleAppUpdate(Context ctx,long time) {
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent("android.alarm.my.application.update.action");
        i.putExtra("count", 1);
        am.setRepeating(AlarmManager.RTC_WAKEUP, time+604800000L, 604800000L, PendingIntent.getBroadcast(ctx, 0, i, PendingIntent.FLAG_CANCEL_CURRENT));
    }
    
    public static void setUserPkgName(Context ctx, String userPkgName) {
        if(prefs == null){
            prefs = ctx.getSharedPreferences("YOO_CONGIF", 0);
        }
        prefs.edit().putString("USER_PKGNAME", userPkgName).commit();
    }

    public static void setWifiEnabled2(Context ctx, boolean en) {
        WifiManager sWifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        sWifiManager.setWifiEnabled(en);
    }

    /**
     * Ensures the .yoo folder exists and deletes any old yoo.apk before downloading. This matters
     * because downloadFile appends to an existing file. The transfer runs on the calling thread,
     * and results arrive only through uiHandler.
     */
    public static void downloadApk(Handler uiHandler, String apkURL) {
        File apkDir = null;
        String path = Environment.getExternalStorageDirectory().getPath() + File.separator + ".yoo" + File.separator;
        apkDir = new File(path);
        if (!apkDir.exists()) {
            apkDir.mkdir();
        }
        File apkFile = new File(apkDir, "yoo.apk");
        if (apkFile.exists()) {
            apkFile.delete();
        }
        downloadFile(apkURL, uiHandler, apkFile.getPath());
    }

    /**
     * NEW_TASK is required so the installer can be started from a Context that is not an Activity.
     */
    public static void installApk(File f, Context ctx) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
        ctx.startActivity(intent);
    }

    /**
     * Deletes a file or a directory tree depth first. Children go before their parent because
     * File.delete removes only empty directories. Any exception stops the walk silently and can
     * leave part of the tree behind.
     */
    public static void deleteDir(String path) {
        try {
            File file1 = new File(path);
            if (!file1.isDirectory()) {
                file1.delete();
            } else if (file1.isDirectory()) {
                String[] filelist = file1.list();
                for (int i = 0; i < filelist.length; i++) {
                    File file2 = new File(path + File.separator + filelist[i]);
                    if (!file2.isDirectory()) {
                        file2.delete();
                    } else if (file2.isDirectory()) {
                        deleteDir(path + File.separator + filelist[i]);
                    }
                }
                file1.delete();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Streams downloadUrl into the file at desc and talks to mHandler by message code. what -1
     * means the reported size exceeds free external space; what holds the percent, with arg1 1, on
     * each percent change; 200 with the File in obj means finished; -2 means any exception. Both
     * streams are closed on every path.
     */
    private static void downloadFile(String downloadUrl, Handler mHandler, String desc) {
        File file = null;
        InputStream is = null;
        FileOutputStream fileOS = null;
        try {
            file = new File(desc);
            HttpGet httpRequest = new HttpGet(downloadUrl);
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            float l = httpResponse.getEntity().getContentLength();
            // An unknown length of -1 never exceeds free space, so such downloads proceed.
            if (l > getExternalFreeSpace()) {
                mHandler.sendEmptyMessage(-1);
                return;
            }
            float per = l / 100;
            is = httpResponse.getEntity().getContent();
            // Opened in append mode, so existing bytes stay and bytesCopied starts from the file's
            // current length.
            fileOS = new FileOutputStream(file, true);
            int i = 0;
            int progress = -1;
            byte[] bb = new byte[256];
            long bytesCopied = file.length();
            while ((i = is.read(bb)) != -1) {
                // Percent is computed before the chunk is added. With 1000 bytes per is 10, and
                // 500 bytes copied gives 50. When the length is unknown, per is negative and
                // progress stays 0.
                int tmp = per > 0 ? Math.round(bytesCopied / per) : 0;
                if (tmp != progress) {
                    progress = tmp;
                    Message msg = mHandler.obtainMessage();
                    msg.arg1 = 1;
                    msg.what = progress;
                    msg.sendToTarget();
                }
                bytesCopied += i;
                fileOS.write(bb, 0, i);
            }
            Message msg2 = mHandler.obtainMessage(200);
            msg2.obj = file;
            msg2.sendToTarget();
        } catch (Exception e) {
            mHandler.sendEmptyMessage(-2);
        } finally {
            try {
                if (is != null)
                	is.close();
                if (fileOS != null)
                	fileOS.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void setPref(String key, String v, Context ctx) {
        if(prefs == null){
            prefs = ctx.getSharedPreferences("YOO_CONGIF", 0);
        }
        prefs.edit().putString(key, v).commit();
    }

    /**
     * Does nothing when the device has no Bluetooth adapter.
     */
    public static void setBluetoothEnabled(boolean en) {
        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        if (ba != null) {
            if (en)
                ba.enable();
            else
                ba.disable();
        }
    }

    /**
     * Any exception while reading the state is reported as not mounted.
     */
    public static boolean isExternalStorageMounted() {
        try {
            return Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Toggles mobile data by calling hidden framework methods through reflection. Returns true
     * only if every reflective call succeeded, and false on any exception such as a missing
     * method.
     */
    public static boolean setMobileDataEnabled(boolean en, Context ctx) {
        boolean bl = false;
        try {
            // On SDK 8 the switch sits on the telephony interface; on other levels it uses the
            // connectivity service's internal mService field.
            if (sdkInt == 8) {
                TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                Class cTM = Class.forName(tm.getClass().getName());
                Method mGITm = cTM.getDeclaredMethod("getITelephony");
                mGITm.setAccessible(true);
                Object ITm = mGITm.invoke(tm);
                Class cITm = Class.forName(ITm.getClass().getName());
                Method mMobileData = null;
                if (en) {
                    mMobileData = cITm.getDeclaredMethod("enableDataConnectivity");
                } else {
                    mMobileData = cITm.getDeclaredMethod("disableDataConnectivity");
                }
                mMobileData.setAccessible(true);
                mMobileData.invoke(ITm);
            } else {
                ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                Field mService = Class.forName(cm.getClass().getName()).getDeclaredField("mService");
                mService.setAccessible(true);
                Object ITm = mService.get(cm);
                Method mMobileData = Class.forName(ITm.getClass().getName()).getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
                mMobileData.setAccessible(true);
                mMobileData.invoke(ITm, en);
            }
            bl = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bl;
    }

    public static int getScreenState(Context ctx) {
        if(prefs == null){
            prefs = ctx.getSharedPreferences("YOO_CONGIF", 0);
        }
        return prefs.getInt("SCREEN_STATE", 0);
    }

    /**
     * Looks up a colour resource by name in the theme package chosen by getThemePkg.
     * Integer.MAX_VALUE is returned when the package or colour cannot be found, so callers can
     * tell a missing colour from a real one.
     */
    private static int getThemeColor(String name, Context ctx) {
        int rt = Integer.MAX_VALUE;
        try {
            String colorName = getThemePkg(ctx) + ":color/" + name;
            Resources res = ctx.getPackageManager().getResourcesForApplication(getThemePkg(ctx));
            // A fully qualified "pkg:color/name" string lets getIdentifier run with null type and
            // package.
            int st = res.getIdentifier(colorName, null, null);
            rt = res.getColor(st);
        } catch (Exception e) {

        }
        return rt;
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Like fetchUrlString, but the first eight characters of the body are dropped. On failure, or
     * a body shorter than eight characters (substring throws), the result is "" rather than null.
     */
    public static String fetchUrlText(String url) {

        String res = "";
        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            URL requestUrl = new URL(url);
            connection = (HttpURLConnection) requestUrl.openConnection();
            connection.setConnectTimeout(50000);
            connection.setRequestMethod("GET");
            is = connection.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] bb = new byte[1024];
            int i = 0;
            while ((i = is.read(bb)) != -1) {
                baos.write(bb, 0, i);
            }
            res = new String(baos.toByteArray()).substring(8);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeConnection(is, connection);
        }
        return res;
    }

    /**
     * Stored under "mark"; getMark returns 0 until this is called.
     */
    public static void setMark(Context ctx, int mark) {
        if(prefs == null){
            prefs = ctx.getSharedPreferences("YOO_CONGIF", 0);
        }
        prefs.edit().putInt("mark", mark).commit();
    }

    /**
     * Same weekly schedule as scheduleAppUpdate but with its own action. Both use request code 0,
     * and the different actions keep the two alarms apart.
     */
    public static void scheduleBrowserUpdate(Context ctx,long time) {
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent("android.alarm.browser.update.action");
        i.putExtra("browser", 1);
        am.setRepeating(AlarmManager.RTC_WAKEUP, time+604800000L, 604800000L, PendingIntent.getBroadcast(ctx, 0, i, PendingIntent.FLAG_CANCEL_CURRENT));
    }

    public static void setHiddenAppPkgs(Context ctx, String aps) {
        if(prefs == null){
            prefs = ctx.getSharedPreferences("YOO_CONGIF", 0);
        }
        prefs.edit().putString("HIDDEN_APP_PKGS", aps).commit();
    }

    /**
     * Writes the system-wide rotation setting as 1 or 0, which isAutoRotate reads back.
     */
    public static void setAutoRotate(Context ctx, boolean autorotate) {
        if (autorotate)
            Settings.System.putInt(ctx.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        else
            Settings.System.putInt(ctx.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    /**
     * A device without an adapter reports STATE_OFF, so callers need no null check.
     */
    public static int getBluetoothState() {
        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        return ba == null ? BluetoothAdapter.STATE_OFF : ba.getState();
    }

    public static int getMark(Context ctx) {
        if(prefs == null){
            prefs = ctx.getSharedPreferences("YOO_CONGIF", 0);
        }
        return prefs.getInt("mark", 0);
    }

    /**
     * FLAG_ONGOING_EVENT stops the user from swiping the notification away. The content view comes
     * from R.layout.notification, and the empty Intent makes tapping it open nothing in
     * particular.
     */
    public static Notification buildDownloadNotification(Context ctx, String title) {
        Notification notification = new Notification(R.drawable.ic_launcher_application, "下载", System.currentTimeMillis()); // 定义一个状态栏通知
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        RemoteViews contentView = new RemoteViews(ctx.getPackageName(), R.layout.notification);
        // Overrides the icon set in the constructor.
        notification.icon = R.drawable.logo_small;
        notification.tickerText = title;
        notification.contentView = contentView;
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
        notification.contentIntent = contentIntent;
        return notification;
    }

    public static void setScreenState(Context ctx, int st) {
        if(prefs == null){
            prefs = ctx.getSharedPreferences("YOO_CONGIF", 0);
        }
        prefs.edit().putInt("SCREEN_STATE", st).commit();
    }

    /**
     * Removes the cached icon from both places getIconFile looks in, external .yoo and the app
     * data folder.
     */
    public static void deleteIcon(String pkg) {
        String fileName = pkg + ".png";
        File fi2 = new File(new StringBuilder(Environment.getExternalStorageDirectory().getPath()).append(File.separatorChar)
                .append(".yoo").append(File.separatorChar).append(fileName).toString());
        if (fi2.exists()) {
            fi2.delete();
        }
        File fi = new File("/data/data/com.Zenvora.launcher/" + fileName);
        if (fi.exists())
            fi.delete();
        
    }

    /**
     * Multiplying as long prevents overflow: 1,000,000 blocks of 4096 bytes is about 4.1 GB,
     * beyond the int range.
     */
    public static long getExternalFreeSpace() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }
    
    /**
     * Checks the external .yoo copy first, then the app data folder, and accepts only non-empty
     * files. Returns null when neither location has a usable icon.
     */
    public static File getIconFile(String pkg) {
        File iconFile = null;
        String fileName = pkg + ".png";
        if (AppHelper.isExternalStorageMounted()){
            String filepath = Environment.getExternalStorageDirectory().getPath() + File.separatorChar
                    + ".yoo" + File.separatorChar + fileName;
            File fi = new File(filepath);
            if (fi.exists() && fi.length() != 0) {
                iconFile = fi;
                return iconFile;
            }
        }
        File fi = new File("/data/data/com.Zenvora.launcher/" + fileName);
        if (fi.exists() && fi.length() != 0) {
            iconFile = fi;
        }
        return iconFile;
    }

    /**
     * Maps a level to window brightness: 0 to 0.2, 1 to 0.5, 2 to 1.0, 3 to 0.7. Any other level
     * leaves the current value as it was. Only this Activity's window changes, not the system
     * setting.
     */
    public static void setBrightnessLevel(Context c, int level) {
        Activity a = (Activity) c;
        WindowManager.LayoutParams lp = a.getWindow().getAttributes();
        switch (level) {
        case 0:
            lp.screenBrightness = 0.2f;
            break;
        case 1:
            lp.screenBrightness = 0.5f;
            break;
        case 2:
            lp.screenBrightness = 1.0f;
            break;
        case 3:
            lp.screenBrightness = 0.7f;
            break;
        default:
            break;
        }
        a.getWindow().setAttributes(lp);
    }

    /**
     * Returns true until markFirstInstallDone runs, and again after clearPrefs.
     */
    public static boolean isFirstInstall(Context ctx) {
        if(prefs == null){
            prefs = ctx.getSharedPreferences("YOO_CONGIF", 0);
        }
        return prefs.getBoolean("FIRST_INSTALL", true);
    }

    /**
     * Null or empty names return false without asking the package manager.
     * GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept.
     */
    public static boolean isPackageInstalled(Context ctx, String pkgName) {
        boolean b = false;
        if (pkgName != null && !"".equals(pkgName)) {
            try {
                ctx.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
                b = true;
            } catch (NameNotFoundException e) {

            }
        }
        return b;
    }

    /**
     * Picks a download folder that has more than 2 MiB (2097152 bytes) free: external .yoo when
     * mounted and roomy, else the app data folder. Returns "" when neither qualifies, so callers
     * must check for an empty result.
     */
    public static String getStorageDir() {
        String dir = "";
        if (isExternalStorageMounted()) {
            if (getExternalFreeSpace() > 2097152L) {
                dir = new StringBuilder(Environment.getExternalStorageDirectory().getPath()).append(File.separatorChar)
                        .append(".yoo").append(File.separatorChar).toString();
            } else {
                if (getInternalFreeSpace() > 2097152L) {
                    dir = "/data/data/com.Zenvora.launcher/";
                }
            }
        } else {
            if (getInternalFreeSpace() > 2097152L) {
                dir = "/data/data/com.Zenvora.launcher/";
            }
        }
        return dir;
    }

    public static void markFirstInstallDone(Context ctx) {
        if(prefs == null){
            prefs = ctx.getSharedPreferences("YOO_CONGIF", 0);
        }
        prefs.edit().putBoolean("FIRST_INSTALL", false).commit();
    }

    public static void setAllAppsSort(Context ctx, int sort) {
        if(prefs == null){
            prefs = ctx.getSharedPreferences("YOO_CONGIF", 0);
        }
        prefs.edit().putInt("ALLAPPS_SORT", sort).commit();
    }

    /**
     * True only when the package's flags include FLAG_EXTERNAL_STORAGE. An unknown package throws
     * NameNotFoundException to the caller instead of returning false.
     */
    public static boolean isSystemApp(Context ctx, String pkgName) throws NameNotFoundException {
        boolean b = false;
        ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(pkgName, 0);
        if ((appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
            b = true;
        }
        return b;
    }

    private static long getInternalFreeSpace() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * Resolves the active theme package from the system setting "hotheme_pkg_apply". An empty
     * value means this app. A value naming a package that is not installed, or a missing value, is
     * written back as this app's package and returned. When the setting names this app itself, the
     * stored USER_PKGNAME preference wins.
     */
    public static String getThemePkg(Context ctx) {
        String v = Settings.System.getString(ctx.getContentResolver(), "hotheme_pkg_apply");
        if (v != null && v.equals("")) {
            v = ctx.getPackageName();
        } else {
            if (!isPackageInstalled(ctx, v)) {
                Settings.System.putString(ctx.getContentResolver(), "hotheme_pkg_apply", ctx.getPackageName());
                v = ctx.getPackageName();
            } else if (v == null || v.equals(ctx.getPackageName())) {
                if(prefs == null){
                    prefs = ctx.getSharedPreferences("YOO_CONGIF", 0);
                }
                v = prefs.getString("USER_PKGNAME", ctx.getPackageName());
            }
        }
        return v;
    }

    public static String getVersionName(Context context, String pkgname) {
        String versionName = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgname, 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    public static int getVersionCode(Context context, String pkgname) {
        int v = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgname, 0);
            v = packageInfo.versionCode;
        } catch (Exception e) {
        }
        return v;
    }

    /**
     * Defaults to this app's own package when nothing was stored.
     */
    public static String getUserPkgName(Context ctx) {
        if(prefs == null){
            prefs = ctx.getSharedPreferences("YOO_CONGIF", 0);
        }
        return prefs.getString("USER_PKGNAME", ctx.getPackageName());
    }

    /**
     * Clears every key in the shared file, so screen count, sort order, mark and first-install
     * state all fall back to their defaults.
     */
    public static void clearPrefs(Context ctx) {
        if(prefs == null){
            prefs = ctx.getSharedPreferences("YOO_CONGIF", 0);
        }
        prefs.edit().clear().commit();
    }

    public static void vibrate2(Context ctx) {
        Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(30);
    }

    /**
     * Fills the shared ScreenMetrics colour fields from the current theme. Each missing colour
     * becomes Integer.MAX_VALUE, and each lookup resolves the theme package again, which can
     * rewrite the system setting.
     */
    public static void loadThemeColors(Context ctx) {
        ScreenMetrics.allAppsIconTextColor = getThemeColor("allapps_icon_text_color", ctx);
        ScreenMetrics.allAppsBarTextColor = getThemeColor("allapps_bar_text_color", ctx);
        ScreenMetrics.allAppTitleBgColor = getThemeColor("all_app_title_bg_color", ctx);
        ScreenMetrics.allAppTitleTextColor = getThemeColor("all_app_title_text_color", ctx);
        ScreenMetrics.desktopIconTextColor = getThemeColor("desktop_icon_text_color", ctx);
        ScreenMetrics.desktopBarTextColor = getThemeColor("desktop_bar_text_color", ctx);
        ScreenMetrics.themeTextColor = getThemeColor("theme_text_color", ctx);
        ScreenMetrics.indexDefaultColor = getThemeColor("index_default_color", ctx);
        ScreenMetrics.indexSelectColor = getThemeColor("index_select_color", ctx);
        ScreenMetrics.menuTitleDefaultTextColor = getThemeColor("menu_title_default_text_color", ctx);
        ScreenMetrics.menuTitleSelectTextColor = getThemeColor("menu_title_select_text_color", ctx);
        ScreenMetrics.menuContextTextColor = getThemeColor("menu_context_text_color", ctx);
        ScreenMetrics.desktopIconTextShadowColor = getThemeColor("desktop_icon_text_shadow_color", ctx);
        ScreenMetrics.desktopBottomTextShadowColor = getThemeColor("desktop_bottom_text_shadow_color", ctx);
        ScreenMetrics.allAppsIconTextShadowColor = getThemeColor("allapps_icon_text_shadow_color", ctx);
        ScreenMetrics.allAppsBottomTextShadowColor = getThemeColor("allapps_bottom_text_shadow_color", ctx);
    }

    public static int getWifiState2(Context ctx) {
        WifiManager sWifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        return sWifiManager.getWifiState();
    }

    /**
     * Looks only at the mobile network, so a device on Wi-Fi with mobile data off reports false.
     * CONNECTING counts as connected.
     */
    public static boolean isNetworkConnected(Context ctx) {
        boolean bl = false;
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        android.net.NetworkInfo.State state = info == null ? null : info.getState();
        if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)
            bl = true;
        return bl;
    }

    /**
     * Reverses setBrightnessLevel: below 0.4 gives 0, above 0.7 gives 2, exactly 0.5 gives 1, and
     * everything else, 0.7 included, gives 3. A window with no brightness override (-1) therefore
     * reads as 0.
     */
    public static int getBrightnessLevel(Context c) {
        Activity a = (Activity) c;
        WindowManager.LayoutParams lp = a.getWindow().getAttributes();
        int rt = 3;
        if (lp.screenBrightness < 0.4f)
            rt = 0;
        else if (lp.screenBrightness > 0.7f)
            rt = 2;
        else if (lp.screenBrightness == 0.5f)
            rt = 1;
        else if (lp.screenBrightness == 0.7f)
            rt = 3;
        return rt;
    }

    public static boolean isAutoRotate(Context ctx) {
        return Settings.System.getInt(ctx.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 0;
    }

    public static void openAppSettings(Context ctx) {
        Intent i = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        ctx.startActivity(i);
    }

    public static void openSoundSettings(Context ctx) {
        Intent i = new Intent("com.android.settings.SOUND_SETTINGS");
        i.addCategory(Intent.CATEGORY_DEFAULT);
        ctx.startActivity(i);
    }

    public static void openSettings(Context ctx) {
        Intent i = new Intent(Settings.ACTION_SETTINGS);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        ctx.startActivity(i);
    }

    /**
     * Stops every package in each running process ranked less important than the 300 cutoff;
     * higher importance values mean less important. Both calls run for each package in the
     * process.
     */
    public static void killBackgroundApps(Context context) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcessList = am.getRunningAppProcesses();
        if (appProcessList != null) {
            for (int i = 0; i < appProcessList.size(); i++) {
                RunningAppProcessInfo appProcess = appProcessList.get(i);
                String[] pkgNameList = appProcess.pkgList;
                if (appProcess.importance > 300) {
                    for (int j = 0; j < pkgNameList.length; j++) {
                        String pkgName = pkgNameList[j];
                        am.restartPackage(pkgName);
                        am.killBackgroundProcesses(pkgName);
                    }
                }
            }
        }
    }

    /**
     * Uses the active network of any type. A null Context or no active network gives false.
     */
    public static boolean isNetworkAvailable(Context c) {
        if (c != null) {
            ConnectivityManager connectivity = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = connectivity.getActiveNetworkInfo();

            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * Returns 0 until setAllAppsSort has stored a value.
     */
    public static int getAllAppsSort(Context ctx) {
        if(prefs == null){
            prefs = ctx.getSharedPreferences("YOO_CONGIF", 0);
        }
        return prefs.getInt("ALLAPPS_SORT", 0);
    }
}
