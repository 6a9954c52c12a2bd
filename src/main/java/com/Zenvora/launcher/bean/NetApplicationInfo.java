/*
 * Extends a shortcut record with data for an app from the network or the local database: URLs,
 * size, version, checksum, download progress and classification ids. parse(String) fills it from
 * JSON and builds a launcher intent, and parse(Cursor, ...) loads a stored row. parseAppInfo reads
 * only the id, package and classification, updateAppInfo writes the classification back by package
 * name, and toContentValues builds a row for storage. Each parser catches and prints any
 * exception, so a failed read leaves the earlier fields set and the later ones unchanged.
 */
package com.Zenvora.launcher.bean;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.Zenvora.launcher.Constant;
import com.Zenvora.launcher.LauncherApplication;

import org.json.JSONObject;

public class NetApplicationInfo extends ShortcutInfo {

	/**
	 * Values for appType; parse(String) sets NET, and an untouched field stays 0, which is LOCAL.
	 */
	public static final int APP_TYPE_LOCAL = 0;

	public static final int APP_TYPE_NET = 1;

	/**
	 * Values for updateState, which starts at -1 and so matches none of them.
	 */
	public static final int STATE_NEED_UPDATE = 0;

	public static final int STATE_DOWNLOADING = 1;

	public static final int STATE_PAUSE = 2;

	public static final int STATE_INSTALL = 3;

	public static final int STATE_START = 4;

	public int progress; // 下载进度

	public String apkUrl;

	public String iconUrl;

	public long size;

	public String versionName;

	public int versionCode;

	public boolean isInstalled;

	public int updateState = -1;

	public String crc32;

	public long currDownloadSize;

	public int appType;

	public long favoriteId;

	/**
	 * -1 means no classification has been set.
	 */
	public long parentClassifyId = -1, classifyId = -1;
	public String classifyName;

	public NetApplicationInfo() {
		super();
	}

	public NetApplicationInfo parse(String json) {
		try {
			// Set before the JSON is read, so even input that fails to parse marks the item as a
			// network app.
			appType = APP_TYPE_NET;
			JSONObject sJsonObject = new JSONObject(json);
			apkUrl = sJsonObject.getString("aa");
			size = sJsonObject.getLong("am");
			iconUrl = sJsonObject.getString("ah");
			packName = sJsonObject.getString("af");
			crc32 = sJsonObject.getString("ak");
			extendId = sJsonObject.getLong("a7");
			title = sJsonObject.getString("ae");
			versionCode = sJsonObject.getInt("ac");
			versionName = sJsonObject.getString("ab");
			this.intent = new Intent(Intent.ACTION_MAIN);
			this.intent.addCategory(Intent.CATEGORY_LAUNCHER);
			this.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// The package name serves as both package and class of the component.
			this.intent.setComponent(new ComponentName(packName, packName));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return this;
	}

	/**
	 * If a column read fails, the exception is caught and the fields after it keep their old
	 * values; the app argument is not read.
	 */
	public void parse(Cursor c, LauncherApplication app) {
		try {
			id = c.getInt(c.getColumnIndex("_id"));
			title = c.getString(c
					.getColumnIndex("title"));
			packName = c.getString(c
					.getColumnIndex("packName"));
			clsName = c.getString(c
					.getColumnIndex("className"));
			iconName = c.getString(c
					.getColumnIndex("iconName"));
			// Outside LauncherMode, the existing intent is left as it was.
			if (Constant.LauncherMode) {
				intent = getIntent();
			}

			parentClassifyId = c
					.getLong(c
							.getColumnIndex("parentClassifyId"));
			classifyId = c
					.getLong(c.getColumnIndex("classifyId"));
			classifyName = c
					.getString(c
							.getColumnIndex("classifyName"));
			// Reached only if every read above succeeded.
			itemType = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns this so calls can be chained, even when a key is missing.
	 */
	public NetApplicationInfo parseAppInfo(JSONObject jsonObject) {
		try {
			extendId = jsonObject.getLong("a7");
			packName = jsonObject.getString("af");
			parentClassifyId = jsonObject.getLong("c4");
			classifyId = jsonObject.getLong("c");
			classifyName = jsonObject.getString("e");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * Updates every row whose packName matches, changing only the three classification columns.
	 */
	public void updateAppInfo(Context context, Uri uri) {
		try {
			String where = "packName = ? ";
			String[] args = new String[] { packName };
			ContentValues values = new ContentValues();
			values.put("parentClassifyId", parentClassifyId);
			values.put("classifyId", classifyId);
			values.put("classifyName", classifyName);
			context.getContentResolver().update(uri, values, where, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * favoriteId is stored under fid and extendId under sid; a null title becomes an empty string.
	 */
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("fid", favoriteId);
		values.put("sid", extendId);
		values.put("title", title == null ? "" : title.toString());
		values.put("pkg", packName);
		values.put("vname", versionName);
		values.put("vcode", versionCode);
		values.put("size", size);
		values.put("apkUrl", apkUrl);
		values.put("iconUrl", iconUrl);
		values.put("crc32", crc32);
		values.put("appType", appType);
		values.put("parentClassifyId", parentClassifyId);
		values.put("classifyId", classifyId);
		values.put("classifyName", classifyName);
		return values;
	}
}
