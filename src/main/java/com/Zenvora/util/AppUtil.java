/*
 * Builds and keeps the launcher's in-memory app lists: it scans launcher activities through
 * PackageManager or reloads saved apps and folders from LauncherDao, attaches plain and masked
 * icons, and writes new or removed apps back to the database. One shared instance, reached through
 * getInstance, holds apps (top-level shortcuts), visibleItems (folders plus shortcuts for the
 * grid) and allItems (every app, including those inside folders). loadApps fills these lists and
 * posts to the Handler it was given, and insertItem, removeItem and the sort methods then edit
 * them in place. As a BroadcastReceiver it retries failed icons and may reload on a broadcast; it
 * also lists installed theme packages and loads theme favorites.
 */
package com.Zenvora.util;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.Zenvora.db.LauncherDao;
import com.Zenvora.launcher.R;
import com.Zenvora.model.AppInfo;
import com.Zenvora.model.AppShortcut;
import com.Zenvora.model.FolderItem;
import com.Zenvora.model.IconRecord;
import com.Zenvora.model.FavoriteItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppUtil extends BroadcastReceiver {
	/**
	 * Single shared object; set by getInstance and cleared by release, after which the next
	 * getInstance builds a fresh one.
	 */
	public static AppUtil instance = null;
	/**
	 * Top-level app shortcuts, in stored position order except that themed entries found during a
	 * scan are moved to the front; created by loadApps.
	 */
	private ArrayList apps;
	/**
	 * Every known app, including apps held inside folders; set to null by release.
	 */
	private ArrayList allItems = new ArrayList();
	/**
	 * What the grid shows: folders first, then top-level shortcuts, in whatever order the sort
	 * methods leave them.
	 */
	ArrayList visibleItems = new ArrayList();
	/**
	 * Pixel size chosen once per process by initIconSize from the screen density; 0 means it has
	 * not been set yet.
	 */
	public static int iconSize;
	/**
	 * Items whose icon lookup threw in refreshIcon; a non-empty list makes onReceive start an
	 * ItemLoader retry.
	 */
	ArrayList failedItems = new ArrayList();
	boolean loaded = false;
	/**
	 * Shared by every static and instance method; each getInstance call replaces it with the
	 * caller's Context.
	 */
	static Context context;
	private static ReloadTask cache;
	public static ArrayList pendingList = null;
	public static String statusText = "";
	/**
	 * Set by loadApps, which sends message 0 when the lists are ready and also 3 after a database
	 * reload; onReceive only retries icons once this is set.
	 */
	Handler handler;
	/**
	 * Built lazily from the launcher's own icon and reused for every item whose lookup fails.
	 */
	private Bitmap defaultIcon;
	ArrayList themeApps;
	/** The folders of the home pages. */
	final ArrayList folders = new ArrayList();

	/**
	 * Bit 1 of ApplicationInfo.flags is FLAG_SYSTEM, so system apps give 1 and all others 2;
	 * callers mark an app checked when the result is not 1.
	 */
	private static int getAppType(ResolveInfo resolveinfo) {
		return (resolveinfo.activityInfo.applicationInfo.flags & 1) > 0 ? 1 : 2;
	}

	/**
	 * Falls back to the system default app icon when the id is missing or resolves to null.
	 */
	private Drawable loadDrawable(Resources resources, int id) {
		Drawable drawable = null;
		try {
			drawable = resources.getDrawable(id);
		} catch (android.content.res.Resources.NotFoundException notfoundexception) {
		}
		if (drawable == null) {
			drawable = getDefaultIcon();
		}
		return drawable;
	}

	/**
	 * Builds the picker entry for one theme package. Only this launcher's own package is marked
	 * valid; it uses the bundled preview and the default-theme label. Other packages take their
	 * label from PackageManager and the preview_small bitmap from their own package, and any
	 * exception there switches to the bundled preview while keeping whatever label was already
	 * read. The timestamp is the APK file time from getLastModified.
	 */
	private static IconRecord buildThemeItem(String packageName, Context context) {
		IconRecord theme = new IconRecord();
		theme.path = packageName;
		theme.valid = packageName.equals(context.getPackageName());
		theme.timestamp = getLastModified(packageName, context);
		String name = "";
		Bitmap bitmap = null;
		if (theme.valid) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.preview_small);
			name = context.getString(R.string.theme_msg_default);
		}else{
			try {
				ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName,
						PackageManager.GET_UNINSTALLED_PACKAGES);

				if (applicationInfo != null) {

					name = (String) context.getPackageManager().getApplicationLabel(applicationInfo);
				}
				bitmap = IconUtil.loadBitmap(context, "preview_small", packageName, false,
						false, false);
			} catch (Exception e) {
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.preview_small);
			}
		}

		theme.bitmap = bitmap;
		theme.label = name;
		return theme;
	}

	/**
	 * Replaces the static context on every call, even when the instance already exists, so later
	 * work uses the most recent caller's Context.
	 */
	public static AppUtil getInstance(Context c) {
		context = c;
		if (instance == null)
			instance = new AppUtil();

		return instance;
	}

	/**
	 * Opens the system uninstall screen through ACTION_DELETE with a package: URI; the removal
	 * itself is left to the user and the platform.
	 */
	public static void uninstallPackage(Context context, String packageName) {
		Uri packageUri = Uri.parse("package:" + packageName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
		context.startActivity(uninstallIntent);
	}

	/**
	 * Each row from WorkspaceXmlParser must hold at least eight strings: id, class name, screen,
	 * cellX, cellY, package, spanX and spanY. A non-numeric number field throws
	 * NumberFormatException and stops the loop, with earlier rows already inserted. Every item is
	 * both stored through LauncherDao and kept in themeApps, which is created on first use.
	 */
	static void loadThemeItems(AppUtil util) {
		ArrayList list = WorkspaceXmlParser.getFavoriteItems(context);
		if (util.themeApps == null) {
			util.themeApps = new ArrayList();
		}
		for (String[] fields : (ArrayList<String[]>) list) {
			FavoriteItem item = new FavoriteItem();
			item.favoriteId = Integer.parseInt(fields[0]);
			item.className = fields[1];
			item.screen = Integer.parseInt(fields[2]);
			item.cellX = Integer.parseInt(fields[3]);
			item.cellY = Integer.parseInt(fields[4]);
			item.packageName = fields[5];
			item.spanX = Integer.parseInt(fields[6]);
			item.spanY = Integer.parseInt(fields[7]);
			LauncherDao.getInstance(context).insertFavorite(item);
			util.themeApps.add(item);
		}
	}

	/**
	 * Adds one theme favorite whose class and package come from the resolved activity and whose
	 * icon comes from the current theme by fields[5]. themeApps must already exist, because this
	 * method does not create it. fields[1] is not read here.
	 */
	static void addThemeItem(AppUtil util, Context context, String[] fields, ResolveInfo info) {
		FavoriteItem item = new FavoriteItem();
		item.title = fields[0];
		item.screen = Integer.parseInt(fields[2]);
		item.cellX = Integer.parseInt(fields[3]);
		item.cellY = Integer.parseInt(fields[4]);
		item.iconPath = fields[5];
		item.spanX = Integer.parseInt(fields[6]);
		item.spanY = Integer.parseInt(fields[7]);
		item.location = 0;
		Bitmap bitmap = IconUtil.loadAppIcon(context, AppHelper.getThemePkg(context), fields[5], item);
		item.setIcons(bitmap, bitmap);
		item.className = info.activityInfo.name;
		item.packageName = info.activityInfo.applicationInfo.packageName;
		item.title = fields[0];
		// Records the class name to icon path mapping, which loadApps reads back with getPref to
		// give that activity its theme icon.
		AppHelper.setPref(item.className, item.iconPath, context);
		LauncherDao.getInstance(context).insertFavorite(item);
		util.themeApps.add(item);
	}

	/**
	 * Uses the APK file's modification time as an install time; any exception, or a file that
	 * can't be read, gives 0.
	 */
	private static long getLastModified(String pkg, Context context) {
		try {

			PackageInfo info = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES);

			if (info != null) {
				File file = new File(info.applicationInfo.sourceDir);
				if (file.canRead()) {
					return file.lastModified();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0l;
	}

	/**
	 * Runs only while iconSize is 0, so the first Context decides the size for the whole process.
	 * Any density other than the five listed uses the medium dimension.
	 */
	public static void initIconSize(Context context) {
		if (iconSize == 0)
			switch (context.getResources().getDisplayMetrics().densityDpi) {
			case DisplayMetrics.DENSITY_LOW:
				iconSize = context.getResources().getDimensionPixelSize(R.dimen.apps_icon_l_size);
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				iconSize = context.getResources().getDimensionPixelSize(R.dimen.apps_icon_m_size);
				break;
			case DisplayMetrics.DENSITY_HIGH:
				iconSize = context.getResources().getDimensionPixelSize(R.dimen.apps_icon_h_size);
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				iconSize = context.getResources().getDimensionPixelSize(R.dimen.apps_icon_x_size);
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				iconSize = context.getResources().getDimensionPixelSize(R.dimen.apps_icon_d_size);
				break;
			default:
				iconSize = context.getResources().getDimensionPixelSize(R.dimen.apps_icon_m_size);
				break;
			}
	}

	/**
	 * Rebuilds the lists, synchronized so that two loads on one instance can't interleave. When
	 * ConfigPrefs.isAppDataInit returns true, it scans launcher activities and saves them.
	 * Otherwise it reloads apps and folders from LauncherDao, merges newly installed apps and
	 * drops uninstalled ones.
	 */
	synchronized void loadApps(Handler handler) {
		this.handler = handler;
		// Both lists are emptied first so that a reload starts from nothing; allItems may be null
		// after release.
		visibleItems.clear();
		if (allItems != null) {
			allItems.clear();
		}

		if (ConfigPrefs.getInstance(context).isAppDataInit()) {
			DebugLog.log("loadApp");
			ConfigPrefs.getInstance(context).markAppDataInitialized();
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> unsortedList = pm.queryIntentActivities(mainIntent, 0);
			if (apps == null) {
				apps = new ArrayList();
				apps.ensureCapacity(unsortedList.size());
			}
			// position is the index in the PackageManager result, so the third activity found gets
			// 2, and it is stored with the app.
			for (int i = 0; i < unsortedList.size(); i++) {
				ResolveInfo info = unsortedList.get(i);
				AppShortcut shortcut = new AppShortcut();
				shortcut.className = info.activityInfo.name;
				shortcut.packageName = info.activityInfo.applicationInfo.packageName;
				shortcut.title = info.loadLabel(pm).toString();
				shortcut.installTime = getLastModified(shortcut.packageName, context);
				shortcut.position = i;
				shortcut.versionCode = AppHelper.getVersionCode(context, shortcut.packageName);

				// A non-empty saved icon path, as written by addThemeItem, means the theme
				// supplies this activity's icon.
				String themepkg = AppHelper.getPref(shortcut.className, context);
				boolean isDef = context.getPackageName().equals(AppHelper.getThemePkg(context));

				if (!themepkg.equals("")) {
					Bitmap bitmap = null;
					bitmap = IconUtil.loadAppIcon(context, AppHelper.getThemePkg(context), themepkg, shortcut);
					shortcut.setIcons(bitmap, bitmap);
					shortcut.iconPath = themepkg;
					// Themed shortcuts are inserted at index 0, so they end up ahead of the rest
					// in reverse scan order.
					apps.add(0, shortcut);
				} else {
					// weibo, QQ and WeChat take their icon from the theme
					if ("com.sina.weibo".equals(shortcut.packageName)) {
						shortcut.iconPath = context.getString(R.string.weibo);
					} else if ("com.tencent.mobileqq".equals(shortcut.packageName)) {
						shortcut.iconPath = context.getString(R.string.mobileqq);
					} else if ("com.tencent.mm".equals(shortcut.packageName)) {
						shortcut.iconPath = context.getString(R.string.mm);
					}

					// Non-system apps are marked checked and system apps are not.
					shortcut.checked = getAppType(info) != 1;

					Bitmap bitmap = null;
					if ("com.sina.weibo".equals(shortcut.packageName) || "com.tencent.mm".equals(shortcut.packageName)
							|| "com.tencent.mobileqq".equals(shortcut.packageName)) {
						bitmap = IconUtil.loadAppIcon(context, AppHelper.getThemePkg(context), shortcut.iconPath, shortcut);
					} else {
						bitmap = IconUtil.drawableToBitmap(getIcon(info.activityInfo), context);
					}
					// In this branch every unthemed icon gets the mask, the three special packages
					// included.
					Bitmap maskedBitmap = IconUtil.applyMask(context, bitmap);
					shortcut.setIcons(bitmap, maskedBitmap);

					apps.add(shortcut);
				}
			}

			if (allItems == null) {
				allItems = new ArrayList();
			}
			// The handler is told the lists are ready before the apps are written to LauncherDao.
			visibleItems.addAll(apps);
			allItems.addAll(apps);
			handler.sendEmptyMessage(0);
			LauncherDao.getInstance(context).insertApps(apps);

		} else {
			// loadApps(1) from the DAO gives the saved top-level shortcuts.
			apps = LauncherDao.getInstance(context).loadApps(1);
			ArrayList folders;
			String folderIds = "";
			// Collects folder ids into a comma-separated string and trims the trailing comma, so
			// ids 4 and 7 give "4,7". With no folders the string stays empty.
			for (AppInfo item : (ArrayList<AppInfo>) visibleItems) {
				if (item instanceof FolderItem) {
					folderIds += ((FolderItem) item).folderId + ",";
				}
			}
			if (!folderIds.equals("")) {
				folderIds = folderIds.substring(0, folderIds.lastIndexOf(","));
			}
			folders = LauncherDao.getInstance(context).loadFolders(folderIds);
			visibleItems.addAll(folders);

			// A folder whose apps are already loaded reuses them; otherwise its apps are read by
			// folderId and cached on the folder. Either way they join allItems.
			for (AppInfo item : (ArrayList<AppInfo>) visibleItems) {
				if (item instanceof FolderItem) {
					ArrayList folderApps = ((FolderItem) item).apps;
					if (folderApps != null) {
						allItems.addAll(folderApps);
					} else {
						ArrayList loadedApps = LauncherDao.getInstance(context).loadFolderApps(item.folderId);
						((FolderItem) item).apps = loadedApps;
						allItems.addAll(loadedApps);
					}
				}
			}

			// At this point visibleItems holds only folders, so only they get theme icons here,
			// looked up by iconPath.
			for (AppInfo item : (ArrayList<AppInfo>) visibleItems) {
				Bitmap bitmap = IconUtil.loadAppIcon(context, AppHelper.getThemePkg(context), item.iconPath, null);
				item.setIcons(bitmap, bitmap);
			}

			visibleItems.addAll(apps);
			allItems.addAll(apps);

			// loadNewApps has already saved these apps to the database; here they are appended
			// after the saved apps in all three lists.
			ArrayList installedItems = loadNewApps();
			allItems.addAll(installedItems);
			visibleItems.addAll(installedItems);
			apps.addAll(installedItems);

			// Apps whose package is gone are deleted from the database and collected, then removed
			// from each list after the loop so the iteration isn't disturbed; the remaining apps
			// get refreshed icons.
			ArrayList uninstalledList = new ArrayList();
			for (AppInfo item : (ArrayList<AppInfo>) apps) {
				if (!AppHelper.isPackageInstalled(context, item.packageName)) {
					LauncherDao.getInstance(context).deleteAppByPackage(item.packageName);

					uninstalledList.add(item);
				} else {
					updateItem(item);
				}
			}
			apps.removeAll(uninstalledList);
			visibleItems.removeAll(uninstalledList);
			allItems.removeAll(uninstalledList);

			// Messages 0 and 3 are posted before folder contents are cleaned below.
			handler.sendEmptyMessage(0);
			handler.sendEmptyMessage(3);

			// Every entry that isn't a shortcut is treated as a folder. A folder app whose package
			// is gone is deleted from the app and folder tables by appId and removed from
			// allItems; the folder keeps the rest, refreshed by updateItem.
			for (AppInfo item : (ArrayList<AppInfo>) visibleItems) {
				if (!(item instanceof AppShortcut)) {
					FolderItem folderItem = (FolderItem) item;

					if (folderItem.apps != null) {
						ArrayList appList = new ArrayList();
						for (AppInfo app : (ArrayList<AppInfo>) folderItem.apps) {
							if (!AppHelper.isPackageInstalled(context, app.packageName)) {
								LauncherDao.getInstance(context).deleteAppByPackage(app.packageName);
								LauncherDao.getInstance(context).deleteFolderByApp(app.appId);
								appList.add(app);
								allItems.remove(app);
							} else {
								updateItem(app);
							}
						}
						folderItem.apps.removeAll(appList);
					}
				}
			}
		}
	}

	/**
	 * Sets the icons for one saved shortcut. With no iconPath the icons come from refreshIcon.
	 * With an iconPath the theme icon is used, masked only for the three special packages when the
	 * theme lacks that resource. Returns false when refreshIcon ran or the package is special, and
	 * true otherwise. The item must be an AppShortcut.
	 */
	private boolean updateItem(AppInfo item) {
		boolean needFail = true;
		AppShortcut app = (AppShortcut) item;
		if (app.iconPath == null || app.iconPath.equals("")) {
			refreshIcon(context, app);
			needFail = false;
		} else {
			Bitmap bitmap1 = IconUtil.loadAppIcon(context, AppHelper.getThemePkg(context), app.iconPath, item);
			Bitmap bitmap2 = null;

			if ((!IconUtil.hasResource(context, AppHelper.getThemePkg(context), item.iconPath))
					&& item.packageName != null
					&& (item.packageName.equals("com.sina.weibo") || item.packageName.equals("com.tencent.mobileqq") || item.packageName
							.equals("com.tencent.mm"))) {
				bitmap2 = IconUtil.applyMask(context, bitmap1);
			} else {
				bitmap2 = bitmap1;

			}

			item.setIcons(bitmap1, bitmap2);

			if (item.packageName != null
					&& (item.packageName.equals("com.sina.weibo") || item.packageName.equals("com.tencent.mm") || item.packageName
							.equals("com.tencent.mobileqq"))) {
				app.checked = true;
				needFail = false;
			} else {
				app.checked = false;
			}
		}
		return needFail;
	}

	/**
	 * Lists theme packages. Each package with an activity that answers the theme action becomes an
	 * IconRecord, and the list is sorted with ItemTimeComparator. This launcher's own entry is
	 * then put at index 0 after sorting, so it always comes first.
	 */
	public static ArrayList loadThemes(Context context) {
		ArrayList folders = new ArrayList();

		String action = "com.Zenvora.launcher.launcherrex.theme";
		Intent mainIntent = new Intent(action);
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> launchables = pm.queryIntentActivities(mainIntent, PackageManager.GET_RESOLVED_FILTER);

		int themCount = launchables.size();
		for (int i = 0; i < themCount; i++) {
			String pkgName = launchables.get(i).activityInfo.packageName;
			IconRecord theme = buildThemeItem(pkgName, context);
			folders.add(theme);
		}

		Collections.sort(folders, new ItemTimeComparator());

		IconRecord theme = buildThemeItem(context.getPackageName(), context);
		folders.add(0, theme);

		return folders;
	}

	/**
	 * Finds launcher activities treated as new: their APK time is later than
	 * LauncherDao.getLastInstallTime, they aren't this launcher, and the DAO doesn't know them
	 * yet. Each one gets position getMaxPosition()+1 and its icons, and is saved with insertApp
	 * before being returned. The three special packages use the theme icon unmasked; other apps
	 * get the activity icon plus a mask.
	 */
	ArrayList loadNewApps() {
		ArrayList ap = new ArrayList();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> unsortedList = pm.queryIntentActivities(mainIntent, 0);
		for (int i = 0; i < unsortedList.size(); i++) {
			ResolveInfo info = unsortedList.get(i);
			AppShortcut app = new AppShortcut();
			app.packageName = info.activityInfo.applicationInfo.packageName;
			app.installTime = getLastModified(app.packageName, context);

			if (LauncherDao.getInstance(context).getLastInstallTime() < app.installTime
					&& !context.getPackageName().equals(app.packageName)
					&& !LauncherDao.getInstance(context).isInstalled(app.packageName)) {
				app.className = info.activityInfo.name;
				app.title = info.loadLabel(pm).toString();
				app.position = LauncherDao.getInstance(context).getMaxPosition() + 1;
				app.versionCode = AppHelper.getVersionCode(context, app.packageName);

				boolean isDef = context.getPackageName().equals(AppHelper.getThemePkg(context));

				// weibo, QQ and WeChat take their icon from the theme
				if ("com.sina.weibo".equals(app.packageName)) {
					app.iconPath = context.getString(R.string.weibo);
				} else if ("com.tencent.mobileqq".equals(app.packageName)) {
					app.iconPath = context.getString(R.string.mobileqq);
				} else if ("com.tencent.mm".equals(app.packageName)) {
					app.iconPath = context.getString(R.string.mm);
				}

				app.checked = getAppType(info) != 1;

				Bitmap icon = null;
				Bitmap maskedIcon = null;

				if ("com.sina.weibo".equals(app.packageName) || "com.tencent.mm".equals(app.packageName)
						|| "com.tencent.mobileqq".equals(app.packageName)) {
					icon = IconUtil.loadAppIcon(context, AppHelper.getThemePkg(context), app.iconPath, app);
					maskedIcon = icon;
				} else {
					icon = IconUtil.drawableToBitmap(getIcon(info.activityInfo), context);
					maskedIcon = IconUtil.applyMask(context, icon);
				}

				app.setIcons(icon, maskedIcon);
				ap.add(app);
				LauncherDao.getInstance(context).insertApp(app);
			}
		}

		return ap;
	}

	private Drawable getDefaultIcon() {
		return loadDrawable(Resources.getSystem(), android.R.drawable.sym_def_app_icon);
	}

	/**
	 * Reads the icon from the owning app's own Resources. A missing package, an icon id of 0, or a
	 * failed lookup falls back to the system default app icon.
	 */
	public final Drawable getIcon(ActivityInfo info) {
		Drawable icon = null;
		Resources resources = null;
		try {
			resources = context.getPackageManager().getResourcesForApplication(info.applicationInfo);

		} catch (PackageManager.NameNotFoundException e) {
		}
		if (resources != null) {
			int id = info.getIconResource();
			if (id != 0) {
				icon = loadDrawable(resources, id);
			}
		}

		if (icon == null) {
			icon = getDefaultIcon();
		}

		return icon;
	}

	/**
	 * Empties and drops themeApps and allItems and clears the singleton; after this, getAllItems
	 * on the released object returns null.
	 */
	public final void release() {
		if (themeApps != null) {
			themeApps.clear();
			themeApps = null;
		}
		allItems.clear();
		allItems = null;

		cache = null;

		instance = null;
	}

	/**
	 * index counts from the first non-folder entry of visibleItems: with two folders in front,
	 * index 3 goes to slot 5. If every entry is a folder, or the list is empty, index is used as
	 * is. Both positions are clamped to their list's size, and in apps index is used directly.
	 */
	public final void insertItem(int index, AppInfo info) {
		int targetIndex = index;
		for (int i = 0; i < visibleItems.size(); i++) {

			if (!((AppInfo) visibleItems.get(i) instanceof FolderItem)) {
				targetIndex = index + i;
				break;
			}
		}
		if (targetIndex > visibleItems.size()) {
			targetIndex = visibleItems.size();
		}
		visibleItems.add(targetIndex, info);
		if (index > apps.size()) {
			index = apps.size();
		}
		apps.add(index, info);
	}

	/**
	 * Rebuilds one item's icons from its installed activity. The three special packages are always
	 * marked checked and take the theme icon, masked only when the theme lacks it. Other apps are
	 * checked unless they are system apps, and they get the activity icon with a mask. If the
	 * lookup or the icon load throws, the shared defaultIcon is used for both icons and the item
	 * joins failedItems for a later retry.
	 */
	public final void refreshIcon(Context context, AppInfo info) {
		boolean isDef = AppUtil.context.getPackageName().equals(AppHelper.getThemePkg(AppUtil.context));

		Bitmap icon = null;
		Bitmap maskedIcon = null;
		if ("com.sina.weibo".equals(info.packageName) || "com.tencent.mm".equals(info.packageName)
				|| "com.tencent.mobileqq".equals(info.packageName)) {
			if (info instanceof AppShortcut) {
				((AppShortcut) info).checked = true;
			}

			try {
				PackageManager pm = AppUtil.context.getPackageManager();
				// Only checks that the activity exists; a missing one throws NameNotFoundException
				// and takes the fallback path.
				pm.getActivityInfo(new ComponentName(info.packageName, info.className), 0);

				if ("com.sina.weibo".equals(info.packageName)) {
					info.iconPath = AppUtil.context.getString(R.string.weibo);
				} else if ("com.tencent.mobileqq".equals(info.packageName)) {
					info.iconPath = AppUtil.context.getString(R.string.mobileqq);
				} else if ("com.tencent.mm".equals(info.packageName)) {
					info.iconPath = AppUtil.context.getString(R.string.mm);
				}

				icon = IconUtil.loadAppIcon(AppUtil.context, AppHelper.getThemePkg(AppUtil.context),
						info.iconPath, info);

				if ((!IconUtil.hasResource(AppUtil.context, AppHelper.getThemePkg(AppUtil.context), info.iconPath))
						&& info.packageName != null
						&& (info.packageName.equals("com.sina.weibo") || info.packageName.equals("com.tencent.mobileqq") || info.packageName
								.equals("com.tencent.mm"))) {
					maskedIcon = IconUtil.applyMask(AppUtil.context, icon);
				} else {
					maskedIcon = icon;
				}
				info.setIcons(icon, maskedIcon);
			} catch (Exception e) {
				e.printStackTrace();

				if (defaultIcon == null) {
					defaultIcon = IconUtil.drawableToBitmap(AppUtil.context.getResources().getDrawable(R.drawable.ic_launcher),
							AppUtil.context);
				}
				icon = defaultIcon;
				failedItems.add(info);
				info.setIcons(icon, maskedIcon == null ? icon : maskedIcon);
			}
		} else {
			try {
				ActivityInfo activityInfo = AppUtil.context.getPackageManager().getActivityInfo(
						new ComponentName(info.packageName, info.className), 0);

				if (info instanceof AppShortcut) {
					if ((activityInfo.applicationInfo.flags & 1) > 0) {
						((AppShortcut) info).checked = false;
					} else {
						((AppShortcut) info).checked = true;
					}
				}

				icon = IconUtil.drawableToBitmap(getIcon(activityInfo), context);
				maskedIcon = IconUtil.applyMask(AppUtil.context, icon);

			} catch (Exception e) {
				e.printStackTrace();
				if (defaultIcon == null) {
					defaultIcon = IconUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_launcher),
							context);
				}

				icon = defaultIcon;
				maskedIcon = null;
				failedItems.add(info);
			}
			info.setIcons(icon, maskedIcon == null ? icon : maskedIcon);
		}
	}

	/**
	 * Returns at once; each call starts a new thread that runs AppLoadTask with this object and
	 * handler.
	 */
	public final void startLoading(Handler handler) {
		Thread appThread = new Thread(new AppLoadTask(this, handler));
		appThread.start();
	}

	public final void removeItem(AppInfo currInfo) {
		visibleItems.remove(currInfo);
		apps.remove(currInfo);
	}

	public final ArrayList getVisibleItems() {
		return visibleItems;
	}

	public final ArrayList getAllItems() {
		return allItems;
	}

	public final ArrayList getThemeItems() {
		return themeApps;
	}

	public final ArrayList getApps() {
		return apps;
	}

	/**
	 * The sort methods reorder only visibleItems, so apps and allItems keep their order. The
	 * install-time and launch-count sorts catch and log comparator exceptions.
	 */
	public final void sortByName() {
		Collections.sort(visibleItems, new LabelComparator(this));
	}

	public final void sortByUsage() {
		Collections.sort(visibleItems, new AddedTimeReverseComparator(this));
	}

	public final void sortByInstallTime() {
		try {
			Collections.sort(visibleItems, new AddedTimeComparator(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void sortByLaunchCount() {
		try {
			Collections.sort(visibleItems, new CountComparator(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on any broadcast this receiver gets. Failed icons are retried on a background
	 * ItemLoader thread, but only after loadApps has set a handler. Then, if AppHelper reports
	 * this launcher as a system app, a full reload starts. getInstance here also replaces the
	 * static context with the receiver's Context.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (failedItems.size() > 0 && handler != null) {
			Thread itemThread = new Thread(new ItemLoader(this, context));
			itemThread.start();
		}

		try {
			if (AppHelper.isSystemApp(AppUtil.context, AppUtil.context.getPackageName())) {
				AppUtil.getInstance(context).startLoading(handler);
			}
		}catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

}
