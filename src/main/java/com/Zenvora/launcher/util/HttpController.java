/*
 * Sends the package names of user-installed, non-system apps to the server's classification
 * endpoint and turns the reply into NetApplicationInfo objects. One overload reads
 * still-unclassified rows (classifyId -1) from the launcher's content provider, writes the
 * server's answer back through updateAppInfo, then sets the leftover rows to classifyId 0 and
 * stores the check time. The other overload works from a ResolveInfo list and touches no database.
 * Both post the same {"data": [...]} JSON body through the shared MyHttpClient and accept the
 * reply only when its "a" field is 1. They return null when there is no network, no eligible app,
 * a rejected reply or any exception.
 */
package com.Zenvora.launcher.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.Zenvora.launcher.Constant;
import com.Zenvora.launcher.Launcher;
import com.Zenvora.launcher.LauncherApplication;
import com.Zenvora.launcher.R;
import com.Zenvora.launcher.bean.NetApplicationInfo;
import com.Zenvora.launcher.db.LauncherProvider;
import com.Zenvora.launcher.db.LauncherSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpController {

    /**
     * Created on the first getInstance call and reused after that, together with the MyHttpClient
     * built in the constructor.
     */
    private static HttpController mInstance;
    private static String TAG = "HttpController";

    private ConcurrentHashMap<String, Future<?>> mTasks = new ConcurrentHashMap<String, Future<?>>();
    private MyHttpClient mHttpClient = null;

    private HttpController() {
        mHttpClient = new MyHttpClient();
    }

    public static HttpController getInstance() {
        if (mInstance == null) {
            mInstance = new HttpController();
        }

        return mInstance;
    }

    private String getApiUrl() {
        return Constant.SERVER_URL + "/api.aspx?m=";
    }

    private String getApiUrlWithNoCache() {
        return Constant.SERVER_URL + "/nocache/api.aspx?m=";
    }

    public ArrayList<NetApplicationInfo> checkAppInfo(Context context) {
        Cursor sCursor = null;
        try {
            // With no connection the user gets a toast, and the cast means the context passed here
            // must be a Launcher activity.
            if (!NetworkStatus.getInstance().isConnected()) {
                ((Launcher) context).showToast(R.string.prompt_auto_classify_need_net);
                return null;
            }

            Uri uri = null;
            // Launcher mode keeps apps in the all-apps table and the other mode in the favorites
            // table. The same uri serves the query, updateAppInfo and the final update, so all
            // three work on one table.
            if (Constant.LauncherMode) {
                uri = LauncherSettings.AllApps.ALLAPPS_URI;
            } else {
                uri = LauncherSettings.Favorites.CONTENT_URI;
            }
            // classifyId -1 selects apps that have not been classified yet.
            String selection = "classifyId == ? ";
            String[] selectionArgs = new String[]{String.valueOf(-1)};
            sCursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
			JSONArray sJsonArray = new JSONArray();
            ArrayList<String> systemSignature = Utils.getSystemSignature(context);
            while (sCursor.moveToNext()) {
                NetApplicationInfo sApplicationInfo = new NetApplicationInfo();
                sApplicationInfo.parse(sCursor, (LauncherApplication) context.getApplicationContext());
                // Only installed apps without the system signature go into the request, so system
                // apps are never sent for classification.
                if (Utils.checkAppIsExists(context, sApplicationInfo.packName)
                        && !Utils.isSystemApp(context, systemSignature,
                        sApplicationInfo.packName)) {
					sJsonArray.put(sApplicationInfo.packName);
                }
            }

			// Nothing to send, so null is returned; the finally block still closes the cursor on
			// this path.
			if (sJsonArray.length() == 0) {
				return null;
			}
			
			// The cursor is closed here so it is not held open while the network request runs.
			LauncherProvider.closeCursor(sCursor);
            String url = getApiUrl() + "m";

			JSONObject sJsonObject = new JSONObject();
            sJsonObject.put("data", sJsonArray);
            StringEntity sEntity = new StringEntity(sJsonObject.toString());
            HttpPost sHttpPost = mHttpClient.createHttpPost(url);
            sHttpPost.setHeader("Content-Type", "application/octet-stream");
            sHttpPost.setEntity(sEntity);
			
            // The reply must parse as a JSON object; a parse failure lands in the catch and the
            // method returns null.
            JSONObject result = new JSONObject(mHttpClient.doPost(sHttpPost));

            if (result != null && result.getInt("a") == 1) {
                ArrayList<NetApplicationInfo> applicationInfos = new ArrayList<NetApplicationInfo>();
                // Each element of "b" is parsed into one app and written back to its row in the
                // table at uri.
                sJsonArray = result.getJSONArray("b");
                for (int i = 0; i < sJsonArray.length(); i++) {
                    NetApplicationInfo sApplicationInfo = new NetApplicationInfo();
                    sApplicationInfo.parseAppInfo(sJsonArray.getJSONObject(i));
                    sApplicationInfo.updateAppInfo(context, uri);
                    applicationInfos.add(sApplicationInfo);
                }
				
				// In favorites mode the reset is limited to itemType 0 rows, while launcher mode
				// resets every row still at -1.
				String selection1;
				if (Constant.LauncherMode) {
                    selection1 = "classifyId == ?";
                } else {
                    selection1 = "classifyId == ? and itemType==?";
                }
                String[] selectionArgs1;
				if (Constant.LauncherMode) {
                    selectionArgs1 = new String[]{String.valueOf(-1)};
                } else {
                    selectionArgs1 = new String[]{String.valueOf(-1), String.valueOf(0)};
                }
                // Rows still at classifyId -1 after updateAppInfo, including the system apps
                // skipped above, are moved to 0.
                ContentValues values = new ContentValues();
                values.put("classifyId", 0);
                context.getContentResolver().update(uri, values, selection1, selectionArgs1);
                // The timestamp key depends on the mode, so each mode keeps its own last check
                // time.
                SPUtil.getInstant(context).saveSettings(context, Constant.LauncherMode ? "LAST_CHECKAPPINFO_TIME" : "SINGGLE_LAST_CHECKAPPINFO_TIME", System.currentTimeMillis());
                return applicationInfos;
            }
        } catch (Exception e) {
            Log.w(TAG, "checkAppInfo", e);
        } finally {
            LauncherProvider.closeCursor(sCursor);
        }
        return null;
    }

    /**
     * 自动分类
     *
     * @param context context
     * @return 信息类
     */
    public ArrayList<NetApplicationInfo> checkAppInfo(Context context, List<ResolveInfo> sResolveInfos, PackageManager pm) {
		// Unlike the other overload, this one builds its own NetworkStatus and shows no toast.
		if (!new NetworkStatus(context).isConnected()) {
            return null;
		}
			
		try {
            ArrayList<NetApplicationInfo> applicationInfos = new ArrayList<NetApplicationInfo>();
            NetApplicationInfo sApplicationInfo = null;
			JSONArray sJsonArray = new JSONArray();
            ArrayList<String> systemSignature = Utils.getSystemSignature(context);
            // Each kept ResolveInfo gives a package name for the request and a partly filled
            // result entry with title, package and activity class. Filtered-out apps appear in
            // neither.
            for (ResolveInfo info : sResolveInfos) {
                String packageName = info.activityInfo.packageName;
                sApplicationInfo = new NetApplicationInfo();
                if (Utils.checkAppIsExists(context, packageName)
                        && !Utils.isSystemApp(context, systemSignature, packageName)) {
					sJsonArray.put(packageName);
                    sApplicationInfo.title = info.loadLabel(pm);
                    sApplicationInfo.packName = packageName;
                    sApplicationInfo.clsName = info.activityInfo.name;
                    applicationInfos.add(sApplicationInfo);
                }
            }

			if (sJsonArray.length() == 0) {
				return null;
			}

            String url = getApiUrl() + "m";
			JSONObject sJsonObject = new JSONObject();
            sJsonObject.put("data", sJsonArray);
            StringEntity sEntity = new StringEntity(sJsonObject.toString());
            HttpPost sHttpPost = mHttpClient.createHttpPost(url);
            sHttpPost.setHeader("Content-Type", "application/octet-stream");
            sHttpPost.setEntity(sEntity);
            JSONObject result = new JSONObject(mHttpClient.doPost(sHttpPost));

            if (result != null && result.getInt("a") == 1) {
                sJsonArray = result.getJSONArray("b");
                for (int i = 0; i < sJsonArray.length(); i++) {
                    // Reply entries are matched to local ones by comparing their "af" string with
                    // packName. Every entry for that package gets the same data, which covers
                    // several activities of one app. Entries with no match come back holding only
                    // the local fields.
                    for (int j = 0; j < applicationInfos.size(); j++) {
                        String pkgName = applicationInfos.get(j).packName;
                        if (pkgName != null && pkgName.equals(sJsonArray.getJSONObject(i).getString("af"))) {
                            applicationInfos.get(j).parseAppInfo(sJsonArray.getJSONObject(i));
                        }
                    }
                }
                return applicationInfos;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
