package com.Zenvora.launcher.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.Zenvora.launcher.bean.DownLoad;
import com.Zenvora.launcher.bean.UserInfo;
import com.Zenvora.launcher.db.LauncherSettings.DownLoads;
import com.Zenvora.launcher.util.PreferenceHelper;

import java.util.ArrayList;

/** The launcher's stored records: the theme downloads, in LauncherSettings.DownLoads' table, and the signed-in user. */
public class LauncherModel {

	public static ArrayList<DownLoad> getDownLoad(Context context) {
		ArrayList<DownLoad> list = new ArrayList<DownLoad>();
		Cursor c = context.getContentResolver().query(DownLoads.DOWNLOAD_URI, null, null, null, "_id");
		if (c == null) {
			return list;
		}
		try {
			while (c.moveToNext()) {
				DownLoad d = new DownLoad();
				d.id = c.getInt(c.getColumnIndexOrThrow("_id"));
				d.iconName = c.getString(c.getColumnIndexOrThrow(DownLoads.NAME));
				d.type = c.getInt(c.getColumnIndexOrThrow(DownLoads.TYPE));
				d.downUrl = c.getString(c.getColumnIndexOrThrow(DownLoads.DOWNURL));
				d.iconPath = c.getString(c.getColumnIndexOrThrow(DownLoads.ICONPATH));
				d.filePath = c.getString(c.getColumnIndexOrThrow(DownLoads.FILEPATH));
				d.progress = d.type == 2 ? 100 : 0;
				list.add(d);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** Stores a download and returns its id, or -1. */
	public static int addDownLoad(Context context, DownLoad downLoad) {
		ContentValues values = new ContentValues();
		values.put(DownLoads.NAME, downLoad.iconName);
		values.put(DownLoads.TYPE, downLoad.type);
		values.put(DownLoads.DOWNURL, downLoad.downUrl);
		values.put(DownLoads.ICONPATH, downLoad.iconPath);
		values.put(DownLoads.FILEPATH, downLoad.filePath);
		Uri uri = context.getContentResolver().insert(DownLoads.DOWNLOAD_URI, values);
		return uri == null ? -1 : (int) ContentUris.parseId(uri);
	}

	public static void updateDownLoadState(Context context, int id, int type) {
		ContentValues values = new ContentValues();
		values.put(DownLoads.TYPE, type);
		context.getContentResolver().update(DownLoads.DOWNLOAD_URI, values, "_id=?", new String[] { String.valueOf(id) });
	}

	public static void delDownLoad(Context context, int id) {
		context.getContentResolver().delete(DownLoads.DOWNLOAD_URI, "_id=?", new String[] { String.valueOf(id) });
	}

	public static void delAllDownLoad(Context context) {
		context.getContentResolver().delete(DownLoads.DOWNLOAD_URI, null, null);
	}

    /** The signed-in user, or null when signed out. */
    public static UserInfo getUserInfo(Context context) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        String id = (String) prefs.get(context, "user_id", "");
        if (id.length() == 0) return null;
        UserInfo user = new UserInfo();
        user.id = id;
        user.uid = (String) prefs.get(context, "user_uid", "");
        user.nickName = (String) prefs.get(context, "user_nick_name", "");
        user.imageUrl = (String) prefs.get(context, "user_image_url", "");
        return user;
    }

    /** Keeps the signed-in user; null signs out. */
    public static void saveUserInfo(Context context, UserInfo user) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        prefs.put(context, "user_id", user == null ? "" : user.id);
        prefs.put(context, "user_uid", user == null ? "" : user.uid);
        prefs.put(context, "user_nick_name", user == null ? "" : user.nickName);
        prefs.put(context, "user_image_url", user == null ? "" : user.imageUrl);
    }

    public static boolean isLoggedIn(Context context) {
        return getUserInfo(context) != null;
    }
}
