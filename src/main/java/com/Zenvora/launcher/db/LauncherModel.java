/*
 * Static helpers read and write the downloads, favorites and allapps tables through the content
 * resolver. They also keep the signed-in user as four preference strings, where an empty id means
 * signed out. An instance is a broadcast receiver holding the drawer's apps: getAllApps builds
 * them lazily from the package manager and the allapps table, and onReceive drops them and the
 * affected icons so the next call rebuilds them. Sorting and add/remove act on boxApps only;
 * hidden state is stored separately through updateItemHiddenStateForAllAppsDB.
 */
package com.Zenvora.launcher.db;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import com.Zenvora.launcher.bean.ApplicationInfo;
import com.Zenvora.launcher.bean.DownLoad;
import com.Zenvora.launcher.bean.FolderInfo;
import com.Zenvora.launcher.bean.ItemInfo;
import com.Zenvora.launcher.bean.ShortcutInfo;
import com.Zenvora.launcher.bean.UserInfo;
import com.Zenvora.launcher.db.LauncherSettings.AllApps;
import com.Zenvora.launcher.db.LauncherSettings.DownLoads;
import com.Zenvora.launcher.db.LauncherSettings.Favorites;
import com.Zenvora.launcher.util.IconCache;
import com.Zenvora.launcher.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/** The launcher's stored records: the theme downloads, in LauncherSettings.DownLoads' table, the signed-in user, and the apps. */
public class LauncherModel extends BroadcastReceiver {

	/**
	 * Rows come back in _id order; a null cursor gives an empty list.
	 */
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
				// Progress is not stored: rows of type 2 start at 100, every other type at 0.
				d.progress = d.type == 2 ? 100 : 0;
				list.add(d);
			}
		} finally {
			// Runs even when getColumnIndexOrThrow throws for a missing column.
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
		// The id is the last path segment of the new row's URI, or -1 when the provider returns
		// null.
		return uri == null ? -1 : (int) ContentUris.parseId(uri);
	}

	public static void updateDownLoadState(Context context, int id, int type) {
		ContentValues values = new ContentValues();
		values.put(DownLoads.TYPE, type);
		// Only the type column changes; the other columns stay as stored.
		context.getContentResolver().update(DownLoads.DOWNLOAD_URI, values, "_id=?", new String[] { String.valueOf(id) });
	}

	public static void delDownLoad(Context context, int id) {
		context.getContentResolver().delete(DownLoads.DOWNLOAD_URI, "_id=?", new String[] { String.valueOf(id) });
	}

	public static void delAllDownLoad(Context context) {
		// A null selection deletes every download row.
		context.getContentResolver().delete(DownLoads.DOWNLOAD_URI, null, null);
	}

    /** The signed-in user, or null when signed out. */
    public static UserInfo getUserInfo(Context context) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        String id = (String) prefs.get(context, "user_id", "");
        // An empty stored id is the signed-out state, which saveUserInfo(null) writes.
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
        // Signing out writes empty strings to all four keys rather than removing them.
        prefs.put(context, "user_id", user == null ? "" : user.id);
        prefs.put(context, "user_uid", user == null ? "" : user.uid);
        prefs.put(context, "user_nick_name", user == null ? "" : user.nickName);
        prefs.put(context, "user_image_url", user == null ? "" : user.imageUrl);
    }

    /** The desktop's shortcuts, as the application's model holds them. */
    public static ArrayList getShortcuts() {
        // Returns the application model's live list, not a copy.
        return com.Zenvora.launcher.LauncherApplication.getInstance().getModel().getFavorites();
    }

    /** Keeps how the item's icon was picked (null: the theme's own). */
    public static void updateIconType(Context context, int id, Integer iconType) {
        ContentValues values = new ContentValues();
        // A null iconType is stored as SQL NULL in the row.
        values.put(Favorites.ICON_TYPE, iconType);
        context.getContentResolver().update(Favorites.CONTENT_URI, values, "_id=?", new String[]{String.valueOf(id)});
    }

    public static boolean isLoggedIn(Context context) {
        return getUserInfo(context) != null;
    }

	// The drawer's apps, in LauncherSettings.AllApps' table (hidden state, classification), and the
	// desktop shortcuts that PopupUtil's popups pick from; one model per application (LauncherApplication.getModel).

	private ArrayList<ApplicationInfo> allApps;
	/**
	 * The list from before the last invalidation. It lets onReceive still evict icons when several
	 * broadcasts arrive before getAllApps rebuilds.
	 */
	private ArrayList<ApplicationInfo> lastApps;
	/**
	 * Final and cleared rather than replaced, so a list from getBoxApps stays the same object; it
	 * reads empty between onReceive and the next rebuild.
	 */
	private final ArrayList<ApplicationInfo> boxApps = new ArrayList<ApplicationInfo>();
	/**
	 * This class only hands the list out and never fills it.
	 */
	private final ArrayList<ShortcutInfo> favorites = new ArrayList<ShortcutInfo>();
	private final Context mContext;
	private final IconCache mIconCache;

	public LauncherModel(Context context, IconCache iconCache) {
		// The application context is kept so the model does not hold on to an activity.
		mContext = context.getApplicationContext();
		mIconCache = iconCache;
	}

	/** A package added, removed or changed, or apps on external storage coming and going: the apps are read again on next use. */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (allApps != null) lastApps = allApps;
		// For a package intent the data is like "package:com.example.app", which gives
		// "com.example.app". Intents without data skip icon eviction.
		if (intent.getData() != null && lastApps != null) {
			String pkg = intent.getData().getSchemeSpecificPart();
			for (ApplicationInfo app : lastApps) {
				if (app.packName.equals(pkg)) mIconCache.remove(app.componentName);
			}
		}
		// Null marks the apps for a lazy rebuild on the next getAllApps or getBoxApps.
		allApps = null;
		boxApps.clear();
	}

	/** Every launchable app, hidden ones included; each gets its row in the allapps table on first sight. */
	public ArrayList<ApplicationInfo> getAllApps() {
		// Built once, then reused until the next onReceive.
		if (allApps == null) {
			allApps = new ArrayList<ApplicationInfo>();
			PackageManager pm = mContext.getPackageManager();
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
			for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
				ApplicationInfo app = new ApplicationInfo();
				app.componentName = getComponentNameFromResolveInfo(info);
				app.packName = info.activityInfo.packageName;
				app.clsName = info.activityInfo.name;
				// Must run before loadRow, whose insert reads app.title.
				mIconCache.getTitleAndIcon(app, info, null);
				loadRow(app);
				allApps.add(app);
				// New rows leave hidden at ItemInfo's default of 0, so a newly seen app shows in
				// the drawer.
				if (app.hidden == 0) boxApps.add(app);
			}
		}
		return allApps;
	}

	private void loadRow(ApplicationInfo app) {
		String[] args = new String[] { app.packName, app.clsName };
		// A row is matched by package and class name, not by id.
		Cursor c = mContext.getContentResolver().query(AllApps.ALLAPPS_URI, null, "packName=? AND className=?", args, null);
		try {
			if (c != null && c.moveToFirst()) {
				app.id = c.getLong(c.getColumnIndexOrThrow("_id"));
				app.hidden = c.getInt(c.getColumnIndexOrThrow(AllApps.HIDDEN));
				app.extendId = c.getLong(c.getColumnIndexOrThrow(AllApps.EXTEND_ID));
				// The finally block still closes the cursor on this early return.
				return;
			}
		} finally {
			LauncherProvider.closeCursor(c);
		}
		// Reached only when no row exists. The app is inserted with the current time as install
		// time, and extendId stays -1.
		ContentValues values = new ContentValues();
		values.put("title", app.title.toString());
		values.put(AllApps.PACKNAME, app.packName);
		values.put(AllApps.CLASSNAME, app.clsName);
		values.put(AllApps.INSTALLTIME, System.currentTimeMillis());
		Uri uri = mContext.getContentResolver().insert(AllApps.ALLAPPS_URI, values);
		// If the insert returns null, the id stays -1.
		if (uri != null) app.id = ContentUris.parseId(uri);
	}

	/** The apps that the drawer shows: those not hidden. */
	public ArrayList<ApplicationInfo> getBoxApps() {
		// Makes sure the lists are built before boxApps is returned.
		getAllApps();
		return boxApps;
	}

	public ArrayList<ShortcutInfo> getFavorites() {
		return favorites;
	}

	public void add(ApplicationInfo app) {
		// contains compares by object identity, since neither ApplicationInfo nor ItemInfo
		// overrides equals.
		if (!boxApps.contains(app)) boxApps.add(app);
	}

	public void remove(ApplicationInfo app) {
		boxApps.remove(app);
	}

	/** Sorts the drawer: 0 by name, else the newest first. */
	public void sort(int index) {
		// Index 0 sorts by title, ignoring case. Any other index sorts by row id descending, for
		// example ids 3, 10, 7 become 10, 7, 3, and apps left at -1 go last.
		if (index == 0) {
			Collections.sort(getBoxApps(), new Comparator<ApplicationInfo>() {
				public int compare(ApplicationInfo a, ApplicationInfo b) {
					return a.title.toString().compareToIgnoreCase(b.title.toString());
				}
			});
		} else {
			Collections.sort(getBoxApps(), new Comparator<ApplicationInfo>() {
				public int compare(ApplicationInfo a, ApplicationInfo b) {
					// Long.compare keeps the order right where subtracting and casting to int
					// could overflow.
					return Long.compare(b.id, a.id);
				}
			});
		}
	}

	public static void updateItemHiddenStateForAllAppsDB(Context context, ApplicationInfo app) {
		ContentValues values = new ContentValues();
		values.put(AllApps.HIDDEN, app.hidden);
		// Matched by package and class name, the same key loadRow uses.
		context.getContentResolver().update(AllApps.ALLAPPS_URI, values, "packName=? AND className=?",
				new String[] { app.packName, app.clsName });
	}

	public static void deleteItemFromDatabase(Context context, ItemInfo item) {
		context.getContentResolver().delete(Favorites.CONTENT_URI, "_id=?", new String[] { String.valueOf(item.id) });
	}

	public static void deleteFolderContentsFromDatabase(Context context, FolderInfo folder) {
		deleteItemFromDatabase(context, folder);
		// The folder's own row goes first, then every favorite whose container is the folder's id,
		// which are its contents.
		context.getContentResolver().delete(Favorites.CONTENT_URI, Favorites.CONTAINER + "=?", new String[] { String.valueOf(folder.id) });
	}

	public static ComponentName getComponentNameFromResolveInfo(ResolveInfo info) {
		return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
	}
}
