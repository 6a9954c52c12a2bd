package com.Zenvora.launcher.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.Zenvora.launcher.bean.DownLoad;
import com.Zenvora.launcher.db.LauncherSettings.DownLoads;

import java.util.ArrayList;

/** The launcher's stored records: here the theme downloads, in LauncherSettings.DownLoads' table. */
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
}
