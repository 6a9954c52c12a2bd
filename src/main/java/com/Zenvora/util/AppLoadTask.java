/*
 * Fills util with favorite items, then hands control to util.loadApps with the same handler. One
 * branch reads stored favorites from LauncherDao, attaches theme icons, merges folders that share
 * an id and deletes folder children whose packages are gone. The other branch resolves a fixed
 * list of intents through PackageManager against rows parsed from the workspace XML. It then
 * stores those items as favorites and marks favorites initialized. Both branches fill
 * util.themeApps, send message 1 and end in loadApps.
 */
package com.Zenvora.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;

import com.Zenvora.db.LauncherDao;
import com.Zenvora.model.AppInfo;
import com.Zenvora.model.FolderItem;
import com.Zenvora.model.IntentShortcut;
import com.Zenvora.model.FavoriteItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 
 * 加载已安装应用任务
 */
public final class AppLoadTask implements Runnable {
	/**
	 * Receives message 1 once favorites are in place, before loadApps is started with this same
	 * handler.
	 */
	private Handler handler;
	/**
	 * Shared AppUtil whose themeApps and folders lists this task fills. Its loadNewApps,
	 * refreshIcon and loadApps are called on it.
	 */
	final AppUtil util;

	public AppLoadTask(AppUtil appUtil, Handler handler) {
		this.util = appUtil;
		this.handler = handler;
	}

	@Override
	public final void run() {
		// Every static ConfigPrefs call in run is preceded by getInstance with the shared context.
		ConfigPrefs.getInstance(AppUtil.context);
		
		// The flag is reset right after loading, so loadNewApps runs once each time it is set. Not
		// before the first run's full scan in loadApps, which stores every app itself.
		if (ConfigPrefs.isLockShown() && !ConfigPrefs.isAppDataInit()) {
			util.loadNewApps();
			
			DebugLog.log("loadFav");
			ConfigPrefs.getInstance(AppUtil.context);
			ConfigPrefs.disableLock();
		}

		// load favorite apps
		ConfigPrefs.getInstance(AppUtil.context);
		// This branch rebuilds favorites stored in the database and returns at its end. The
		// default-item setup below runs only when isFavoritesInit reports true.
		if (!ConfigPrefs.isFavoritesInit()) {
			util.themeApps = LauncherDao.getInstance(AppUtil.context).loadFavorites(0);
			// folders with the same id share one list of children
			HashMap<String, FolderItem> folderMap = new HashMap<String, FolderItem>();
			DebugLog.log("--------crassffdsdsdsfdshdsfds-------");
			ArrayList<AppInfo> removed = new ArrayList<AppInfo>();
			
			// Only rows whose widgetId is -1 are processed; other rows stay in the list untouched.
			// Removals are gathered in removed and applied after the loop, because removing from
			// the list while iterating it would throw ConcurrentModificationException.
			for (AppInfo info : (ArrayList<AppInfo>) util.themeApps) {
				if (((FavoriteItem) info).widgetId == -1) {
					Bitmap icon;
					try {
						// A theme icon is loaded when an iconPath exists and the package is
						// installed. Otherwise a non-folder item gets its icon from refreshIcon
						// and skips the rest of the loop, while a folder still loads its icon with
						// a null item. Any exception leaves icon null and falls through.
						if (info.iconPath != null && AppHelper.isPackageInstalled(AppUtil.context, info.packageName)) {
							icon = IconUtil.loadAppIcon(AppUtil.context,
									AppHelper.getThemePkg(AppUtil.context), info.iconPath, info);
						} else {
							if (!(info instanceof FolderItem)) {
								util.refreshIcon(AppUtil.context, info);
								continue;
							}
							icon = IconUtil.loadAppIcon(AppUtil.context,
									AppHelper.getThemePkg(AppUtil.context), info.iconPath, null);
						}
					} catch (Exception e) {
						e.printStackTrace();
						icon = null;
					}
					
					if (info instanceof FolderItem) {
						FolderItem folder = (FolderItem) info;
						if (folder != null) {
							// Favorite rows sharing a folderId reuse the first row's children. For
							// example, with two rows whose folderId is 7, both point at one apps
							// list, but only the first is loaded from the database, given a title
							// and added to util.folders.
							FolderItem loaded = folderMap.get(String.valueOf(folder.folderId));
							if (loaded != null) {
								folder.apps = loaded.apps;
								folder.setIcons(icon, icon);
								continue;
							}
							folderMap.put(String.valueOf(folder.folderId), folder);
							folder.apps = LauncherDao.getInstance(AppUtil.context).loadFolderApps(folder.folderId);
							folder.title = LauncherDao.getInstance(AppUtil.context).getFolderName(folder.folderId);
							
							// drop children that are no longer installed
							ArrayList<AppInfo> missing = new ArrayList<AppInfo>();
							// Children whose package is no longer installed are deleted from both
							// the app table and the folder table. They are collected in missing
							// and removed after the loop, so the list is not changed
							// mid-iteration. Installed children use their iconPath when it is
							// non-empty, and refreshIcon otherwise.
							for (AppInfo child : (ArrayList<AppInfo>) folder.apps) {
								if (!AppHelper.isPackageInstalled(AppUtil.context, child.packageName)) {
									missing.add(child);
									LauncherDao.getInstance(AppUtil.context).deleteAppByPackage(child.packageName);
									LauncherDao.getInstance(AppUtil.context).deleteFolderByApp(child.appId);
									continue;
								}
								if (child.iconPath != null && !"".equals(child.iconPath)) {
									Bitmap childIcon = IconUtil.loadAppIcon(AppUtil.context,
											AppHelper.getThemePkg(AppUtil.context), child.iconPath, child);
									child.setIcons(childIcon, childIcon);
									continue;
								}
								util.refreshIcon(AppUtil.context, child);
							}
							folder.apps.removeAll(missing);
						}
						folder.setIcons(icon, icon);
						util.folders.add(folder);
						continue;
					}
					
					if (!AppHelper.isPackageInstalled(AppUtil.context, info.packageName)) {
						removed.add(info);
						LauncherDao.getInstance(AppUtil.context).deleteAppByPackage(info.packageName);
						LauncherDao.getInstance(AppUtil.context).deleteFavorite(info.favoriteId);
						continue;
					}
					
					if (info.iconPath != null && !info.iconPath.equals("")) {
						// For three specific package names, when the theme has no resource at
						// iconPath, the second icon is a masked copy of the first. Every other
						// item here gets the same bitmap twice.
						if (!IconUtil.hasResource(AppUtil.context, AppHelper.getThemePkg(AppUtil.context), info.iconPath)
								&& info.packageName != null
								&& (info.packageName.equals("com.sina.weibo")
										|| info.packageName.equals("com.tencent.mobileqq")
										|| info.packageName.equals("com.tencent.mm"))) {
							info.setIcons(icon, IconUtil.applyMask(AppUtil.context, icon));
							continue;
						}
						info.setIcons(icon, icon);
						continue;
					}
					// Items with a null or empty iconPath take their icon from refreshIcon.
					util.refreshIcon(AppUtil.context, info);
				}
			}
			
			util.themeApps.removeAll(removed);
			// Message 1 tells the handler that favorites are ready. loadApps then continues with
			// the app list, and the return skips the default setup.
			handler.sendEmptyMessage(1);
			util.loadApps(handler);
			return;
		}

		// insert favorite items
		Intent[] defaultItems;

		// Sixteen intents in a fixed order; index i pairs with row i of the parsed favorite items
		// below. Slots 12, 14 and 15 hold empty intents unless a brand replaces them.
		defaultItems = new Intent[] {
				new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.homepage.example")),
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
				new Intent(MediaStore.ACTION_VIDEO_CAPTURE),
				new Intent(Intent.ACTION_DIAL, Uri.parse("tel:")),
				new Intent(Intent.ACTION_VIEW).setType("vnd.android.cursor.dir/contact"),
				new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")),
				new Intent(Intent.ACTION_MAIN).setType("vnd.android-dir/mms-sms"),
				new Intent(Settings.ACTION_SETTINGS),
				new Intent().setClassName("com.android.calculator2", "com.android.calculator2.Calculator"),
				new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setAction(
						"android.intent.action.MUSIC_PLAYER"), new Intent("android.provider.MediaStore.RECORD_SOUND"),
				new Intent(), new Intent().setClassName("com.android.calendar","com.android.calendar.AllInOneActivity"), 
				new Intent(), new Intent()
				};
		
		// Must hold a row for every index whose intent resolves, or items.get throws
		// IndexOutOfBoundsException.
		ArrayList<String[]> items = WorkspaceXmlParser.getFavoriteItems(AppUtil.context);
		
		for(int ii =0,len = defaultItems.length;ii<len;++ii){
			// Build.BRAND is compared ignoring case. A matching brand replaces some of slots 12 to
			// 15 with named components, and any other brand keeps the defaults. Nothing depends on
			// ii, so each pass writes the same values.
			if(Build.BRAND.equalsIgnoreCase("MOTO")){
				defaultItems[12] =  new Intent().setClassName("com.android.deskclock", "com.android.deskclock.AlarmClock");
				defaultItems[13] = new Intent().setClassName("com.motorola.calendar","com.android.calendar.AllInOneActivity");
				defaultItems[14] =  new Intent().setClassName("com.motorola.filemanager", "com.motorola.filemanager.MainFileManagerActivity");
			}else if(Build.BRAND.equalsIgnoreCase("Huawei")){
				defaultItems[12] =  new Intent().setClassName("com.android.deskclock", "com.android.deskclock.AlarmsMainActivity");
				defaultItems[14] =  new Intent().setClassName("com.huawei.hidisk", "com.huawei.hidisk.Main");
			}else if(Build.BRAND.equalsIgnoreCase("Lenovo")){
				defaultItems[12] =  new Intent().setClassName("com.android.deskclock", "com.android.clock.Clock");
				defaultItems[13] = new Intent().setClassName("com.lenovo.app.Calendar","com.lenovo.app.Calendar.MonthActivityNew");
				defaultItems[14] =  new Intent().setClassName("com.mediatek.filemanager", "com.mediatek.filemanager.FileManagerOperationActivity");
			}else if(Build.BRAND.equalsIgnoreCase("Meizu")){
				defaultItems[12] =  new Intent().setClassName("com.android.alarmclock", "com.android.alarmclock.AlarmClock");
				defaultItems[14] =  new Intent().setClassName("com.meizu.filemanager", "com.meizu.filemanager.managefile.FileManagerActivity");
				defaultItems[15] = new Intent().setClassName("com.meizu.mstore", "com.meizu.mstore.MStoreMainPlusActivity");
			}else if(Build.BRAND.equalsIgnoreCase("Xiaomi")){
				defaultItems[12] =  new Intent().setClassName("com.android.deskclock", "com.android.deskclock.DeskClockTabActivity");
				defaultItems[14] =  new Intent().setClassName("com.android.fileexplorer", "com.android.fileexplorer.FileExplorerTabActivity");
				defaultItems[15] =  new Intent().setClassName("com.xiaomi.market", "com.xiaomi.market.ui.MarketTabActivity");
			}else if(Build.BRAND.equalsIgnoreCase("ZTE")){
				defaultItems[12] =  new Intent().setClassName("com.android.deskclock", "com.android.deskclock.DeskClock");
			}else if(Build.BRAND.equalsIgnoreCase("htccn_chs_ct")){
				defaultItems[12] =  new Intent().setClassName("com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl");
				defaultItems[13] =  new Intent().setClassName("com.htc.calendar", "com.htc.calendar.CalendarActivityMain");
				defaultItems[14] =  new Intent().setClassName("android.dopod.FileManager", "android.dopod.FileManager.dopodFileManager");
			}else if(Build.BRAND.equalsIgnoreCase("Coolpad")){
				defaultItems[12] =  new Intent().setClassName("com.android.deskclock", "com.android.deskclock.DeskClock");
				defaultItems[14] =  new Intent().setClassName("com.mediatek.filemanager", "acom.mediatek.filemanager.FileManagerOperationActivity");
			}else if(Build.BRAND.equalsIgnoreCase("samsung")){
				defaultItems[12] =  new Intent().setClassName("com.sec.android.app.clockpackage", "com.sec.android.app.clockpackage.ClockPackage");
				defaultItems[14] =  new Intent().setClassName("com.sec.android.app.myfiles", "com.sec.android.app.myfiles.MainActivity");
			}
		}
		
		if (util.themeApps == null) {
			// make sure the list is not null
			util.themeApps = new ArrayList<AppInfo>();
		}
		
		PackageManager pm = AppUtil.context.getPackageManager();
		int position = 0;
		List<ResolveInfo> acts;

		for(int i = 0; i < defaultItems.length; ++i) {
			// Each intent adds at most one item, taken from its first resolving activity. Intents
			// with no match are skipped without advancing position.
			acts = pm.queryIntentActivities(defaultItems[i], 0);
			
			// protect some devices which missing our default applications
			if(acts == null || acts.size() == 0) continue;
			
			for(ResolveInfo act : acts) {
				String[] item = items.get(i);
				
				// Positions fill a four-column grid row by row: position 5 gives cellX 1 and cellY
				// 1. The values are written into the parsed row before addThemeItem reads it.
				item[3] = String.valueOf(position % 4);
				item[4] = String.valueOf(position++ / 4);
				
				AppUtil.addThemeItem(util, AppUtil.context, item, act);
				
				break;
			}
		}

		// insert user folder items
		items = WorkspaceXmlParser.getFolderItems(AppUtil.context);
		
		// Each row gives title, className2, screen, cellX, cellY and iconPath at indexes 0, 1, 2,
		// 3, 4 and 5. A non-numeric screen or cell value throws NumberFormatException, which
		// nothing here catches.
		for(String[] params : items) {
			IntentShortcut shortcut = new IntentShortcut();
			shortcut.title = params[0];
			shortcut.className2 = params[1];
			shortcut.iconPath = params[5];
			shortcut.screen = Integer.parseInt(params[2]);
			shortcut.cellX = Integer.parseInt(params[3]);
			shortcut.cellY = Integer.parseInt(params[4]);
			
			Bitmap icon = IconUtil.loadAppIcon(AppUtil.context,
					AppHelper.getThemePkg(AppUtil.context), params[5], shortcut);
			
			// Every shortcut built from these rows gets folderId -3 and is both appended to
			// themeApps and inserted as a favorite.
			shortcut.folderId = -3;
			shortcut.setIcons(icon, icon);
			
			util.themeApps.add(shortcut);
			LauncherDao.getInstance(AppUtil.context).insertFavorite(shortcut);
		}
		
		ConfigPrefs.getInstance(AppUtil.context);
		// Recorded only after the default items and folder shortcuts have been stored.
		ConfigPrefs.markFavoritesInitialized();
		
		// Same handoff as the database branch: message 1, then loadApps.
		handler.sendEmptyMessage(1);
		
		util.loadApps(handler);
	}
}
