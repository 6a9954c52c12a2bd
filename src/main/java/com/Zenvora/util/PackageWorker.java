/*
 * Processes app install and removal requests one at a time on a background thread. enqueue adds a
 * PackageTask to the shared queue and, if no worker thread is running, starts one that executes
 * run and blocks the caller until it ends. run passes additions to buildEntry, which builds and
 * stores an AppShortcut, and removals to removeEntry, which drops the shortcut from AppUtil's
 * lists, folders and the database. Each outcome is reported on the task's handler. pkgName,
 * groupKey and groupMap carry folder membership from a removal to a later addition of the same
 * package, so that app returns to its folder.
 */
package com.Zenvora.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.Zenvora.db.LauncherDao;
import com.Zenvora.launcher.R;
import com.Zenvora.model.AppInfo;
import com.Zenvora.model.AppShortcut;
import com.Zenvora.model.FolderItem;
import com.Zenvora.model.IconRecord;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 处理应用程序安装和卸载的辅助类。实现辅助器的单例模式。
 * 
 */
public final class PackageWorker implements Runnable {

    /**
     * Created lazily by getInstance; the first caller's context is kept for the instance's
     * lifetime.
     */
    private static PackageWorker instance;
    /**
     * Package of the task being processed; it is set at the start of each run iteration and read
     * by removeEntry.
     */
    private String taskPackage;
    private Context context;
    /**
     * Handler of the current task, replaced on each iteration in run.
     */
    private Handler handler;
    /**
     * Non-null while a worker thread runs. enqueue starts a new thread only when this is null, and
     * run resets it at the end.
     */
    private Thread worker;
    /**
     * Queue shared by enqueue, on the caller's thread, and run, on the worker thread; run empties
     * it after processing.
     */
    private ArrayList tasks = new ArrayList();
    /**
     * Maps a folderId to a FolderItem cached during a removal; run reads it to put a re-added app
     * back into that folder.
     */
    HashMap groupMap = new HashMap();
    /**
     * Package to restore into its folder on its next addition. removeEntry sets it, and run resets
     * it to an empty string once used.
     */
    public String pkgName;
    /**
     * folderId used as the groupMap key in run. It stays null until removeEntry sets it, and until
     * then the lookup returns null.
     */
    public Integer groupKey;
    /**
     * Version code that AppHelper reports for the package being removed; it is compared with the
     * shortcut's stored versionCode.
     */
    public int level;
    /**
     * Version name that AppHelper reports for the package being removed.
     */
    public String currentTheme;
    public ArrayList pending = new ArrayList();
    HashMap cacheMap = new HashMap();

    /**
     * 初始化PackageWorker类的新实例。
     * 
     * @param context
     *            上下文参数，上下文对象
     */
    private PackageWorker(Context context) {
        this.context = context;
    }

    /**
     * 创建指定包名的新的AppShortcut对象，并将创建的项目插入数据库。
     * 
     * @param context
     *            上下文参数，上下文对象
     * @param packageName
     *            包名参数，具有构建项目的包名称
     */
    private AppShortcut buildEntry(Context context, String packageName) {
        AppShortcut entry = null;

        try {
            // Resolves the package's launch intent to an activity whose label, icon and class name
            // fill the shortcut. Any exception on this path is caught below and makes the method
            // return null.
            PackageManager packageManager = context.getPackageManager();
            Intent launchIntent = packageManager
                    .getLaunchIntentForPackage(packageName);
            ResolveInfo resolveInfo = packageManager.resolveActivity(
                    launchIntent, 0);

            entry = new AppShortcut();
            entry.title = resolveInfo.loadLabel(packageManager).toString();
            entry.packageName = packageName;
            entry.versionCode = AppHelper.getVersionCode(this.context,
                    entry.packageName);
            entry.className = resolveInfo.activityInfo.name;
            entry.hidden = 1;
            entry.checked = true;
            entry.installTime = System.currentTimeMillis();
            // Appends after the existing entries: with 12 items in AppUtil, the new shortcut gets
            // position 13.
            entry.position = AppUtil.getInstance(this.context).getAllItems().size() + 1;

            // Three listed packages get an icon path from string resources. Only these are later
            // drawn through loadAppIcon with the current theme package.
            if ("com.sina.weibo".equals(entry.packageName)) {
                entry.iconPath = this.context.getString(R.string.weibo);
            } else if ("com.tencent.mobileqq".equals(entry.packageName)) {
                entry.iconPath = this.context.getString(R.string.mobileqq);
            } else if ("com.tencent.mm".equals(entry.packageName)) {
                entry.iconPath = this.context.getString(R.string.mm);
            }

            Bitmap icon = null;
            if (entry.packageName != null
                    && (entry.packageName.equals("com.tencent.mobileqq")
                            || entry.packageName.equals("com.tencent.mm") || entry.packageName
                                .equals("com.sina.weibo"))) {
                icon = IconUtil
                        .loadAppIcon(this.context, AppHelper.getThemePkg(this.context),
                                entry.iconPath, entry);
            } else {
                // All other packages use the icon the package manager supplies, converted to a
                // Bitmap.
                Drawable drawable = resolveInfo.loadIcon(packageManager);
                icon = IconUtil.drawableToBitmap(drawable, context);
            }
            // Stores the plain icon together with a masked copy from IconUtil.applyMask.
            entry.setIcons(icon, IconUtil.applyMask(this.context, icon));
            // The database insert is the last step, so a shortcut is stored only after both icons
            // were built.
            LauncherDao.getInstance(this.context).insertApp(entry);
        } catch (Exception e) {
            e.printStackTrace();
            // A null return tells run to skip this task without adding anything or sending a
            // message.
            entry = null;
        }

        return entry;
    }

    /**
     * 返回类 PackageWorker 的单例。
     * 
     * @param context
     *            上下文参数，上下文对象
     * @return 类 PackageWorker 的单例
     */
    public static PackageWorker getInstance(Context context) {
        // The instance is created on the first call only; contexts passed in later calls are
        // ignored.
        if (instance == null) {
            instance = new PackageWorker(context);
            return instance;
        } else {
            return instance;
        }
    }

    /**
     * 删除与指定包关联的项目并将该项目从相关应用程序组中删除。
     * 
     * @param message
     *            消息参数，该消息用于表示正在发生的事情
     */
    private void removeEntry(Message message) {
        // For packages under the launcher's own prefix, this removes the matching preview record
        // from AppUtil.pendingList. If the system setting read below names this package, the
        // setting is pointed back at this app's own package.
        if (taskPackage.startsWith("com.Zenvora") && AppUtil.pendingList != null) {
            String pkgName = taskPackage;
            if (AppUtil.pendingList != null) {
                for (int i = 0; i < AppUtil.pendingList.size(); i++) {
                    IconRecord record = (IconRecord) AppUtil.pendingList.get(i);
                    if (pkgName.equals(record.path)) {
                        AppUtil.pendingList.remove(record);
                        // Stopping after the first match keeps the shifted indices from being
                        // walked; any later record with the same path stays in the list.
                        break;
                    }
                }
            }

            String themePkg = Settings.System.getString(
                    context.getContentResolver(),
                    "hotheme_pkg_apply");
            if (themePkg != null && taskPackage != null
                    && themePkg.equals(taskPackage)) {
                Settings.System.putString(context.getContentResolver(),
                        "hotheme_pkg_apply",
                        context.getPackageName());
            }
        }

        // This runs for every removal, whatever the package prefix.
        AppHelper.deleteIcon(taskPackage);

        AppShortcut appShortcut = null;
        // Takes the first entry in the full list whose packageName matches and casts it to
        // AppShortcut. An exception here ends the task through the catch in run.
        for (AppInfo i : (ArrayList<AppInfo>) AppUtil.getInstance(context).getAllItems()) {
            if (i.packageName.equals(taskPackage)) {
                appShortcut = (AppShortcut) i;
                break;
            }
        }
        // When no entry matched, nothing further happens, and obj and arg1 stay as obtained.
        if (appShortcut != null) {
            // 删除
            AppUtil.getInstance(context).getAllItems().remove(appShortcut);
            ArrayList<AppInfo> itemList = AppUtil.getInstance(context)
                    .getVisibleItems();
            // A stored versionCode below level marks a removal whose folder should be remembered
            // for a later re-add.
            level = AppHelper.getVersionCode(context, appShortcut.packageName);
            currentTheme = AppHelper.getVersionName(context,
                    appShortcut.packageName);
            // When that condition holds, each visible folder whose folderId is not yet a key is
            // cached in groupMap; an existing entry for an id is kept.
            for (AppInfo item : itemList) {
                if (item instanceof FolderItem) {
                    if (!groupMap.containsKey(item.folderId)
                            && appShortcut.versionCode < level) {
                        FolderItem folder = (FolderItem) item;
                        groupMap.put(item.folderId, folder);
                    }
                }

            }

            // Every folder that lists the package is put in message.obj, so the handler receives
            // the last such folder.
            for (AppInfo item : itemList) {
                if (item instanceof FolderItem) {
                    FolderItem folder = (FolderItem) item;
                    if (folder.containsPackage(appShortcut.packageName)) {
                        message.obj = item;
                        // Records the package and folder id for run, and removes the shortcut from
                        // the folder cached under that id instead of from this item.
                        if (appShortcut.versionCode < level) {
                            pkgName = appShortcut.packageName;
                            groupKey = item.folderId;
                            FolderItem tempFolder = (FolderItem) groupMap
                                    .get(groupKey);
                            tempFolder.apps.remove(appShortcut);
                            continue;
                        }
                        folder.apps.remove(appShortcut);
                    }
                }
            }

            // Once the in-memory lists are updated, AppUtil and the database drop the app and its
            // folder links.
            AppUtil.getInstance(context).removeItem(appShortcut);
            LauncherDao.getInstance(this.context).deleteApp(appShortcut.appId);
            LauncherDao.getInstance(context).deleteFolderByApp(
                    appShortcut.appId);

            ArrayList themeItems = AppUtil.getInstance(this.context)
                    .getThemeItems();
            // Walks the theme list backwards so a removal does not shift the entries still to be
            // checked; with 3 items it visits indices 2, 1 and 0.
            for (int i = themeItems.size(); i > 0; i--) {
                AppInfo themeItem = (AppInfo) themeItems.get(i - 1);
                if (themeItem.packageName != null
                        && !themeItem.packageName.equals("")
                        && themeItem.packageName.equals(appShortcut.packageName)) {
                    // arg1 is set to 10 when any theme entry of this package is removed; that
                    // entry is also deleted from the favourites table.
                    message.arg1 = 10;
                    themeItems.remove(themeItem);
                    LauncherDao.getInstance(context).deleteFavorite(
                            themeItem.favoriteId);
                }
            }
        }
    }

    /**
     * 将指定的任务添加到任务队列中。
     * 
     * @param packageName
     *            包名参数，将处理的包名称
     * @param handler
     *            处理程序参数，用于发送任务的进展情况的消息
     * @param isAdd
     *            为 true 表示新增应用程序，为 false 表示卸载应用程序
     * @throws InterruptedException
     *            等待工作线程结束时被中断
     */
    public void enqueue(String packageName, Handler handler, boolean isAdd)
            throws InterruptedException {
        // Each call creates a fresh task tied to this worker.
        PackageTask task = new PackageTask(this);
        task.handler = handler;
        task.isAdd = isAdd;
        task.packageName = packageName;

        // 将该任务加入到队列
        tasks.add(task);

        // 如果工作线程不存在，则创建一个并等待其完成
        if (worker == null) {
            // Reached only when no worker is running. Otherwise the task is only appended and
            // enqueue returns at once, without waiting.
            Thread thread = new Thread(this);
            worker = thread;
            thread.start();

            // join blocks the caller until every queued task is handled. Messages sent to a
            // handler on the calling thread are processed only after this returns. run may have
            // cleared worker already, so the local is joined.
            thread.join();
        }
    }

    public void run() {
        // Iterates the same list that enqueue appends to, through a local alias.
        ArrayList tasks = this.tasks;
        PackageTask task;

        for (Object t : tasks) {
            task = (PackageTask) t;
            try {
            // handler and taskPackage are stored in fields because buildEntry and removeEntry read
            // them.
            handler = task.handler;
            taskPackage = task.packageName;

            // Each task gets one message with what set to -10, and that message is sent at most
            // once.
            Message message = handler.obtainMessage();
            message.what = -10;

            if (task.isAdd) {

                // A null shortcut means building or storing it failed; the task then sends no
                // message.
                final AppShortcut shortcut = buildEntry(context, taskPackage);
                if (shortcut != null) {

                    AppUtil.getInstance(context).getAllItems().add(shortcut);
                    // groupMap.get returns null while groupKey is unset, so the folder branch is
                    // taken only after a removal recorded a folder.
                    FolderItem folderItem = (FolderItem) groupMap.get(groupKey);

                    // Example: if a package is removed from folder 5 while its stored versionCode
                    // is lower, pkgName becomes that package and groupKey becomes 5. Adding the
                    // package again then puts it back into folder 5 and links it in the database
                    // instead of adding it to the visible lists. No message is sent on this path.
                    if (taskPackage.equals(pkgName) && folderItem != null) {
                        folderItem.apps.add(shortcut);

                        LauncherDao.getInstance(context).insertFolderApp(
                                shortcut.appId, folderItem.folderId);
                        // Clearing pkgName limits the restore to a single later addition.
                        pkgName = "";
                    } else {

                        AppUtil.getInstance(context).getVisibleItems()
                                .add(shortcut);
                        AppUtil.getInstance(context).getApps().add(shortcut);

                        // Packages under the launcher's own prefix also get a preview record in
                        // AppUtil.pendingList while their wallpaper data is released.
                        if (taskPackage.startsWith("com.Zenvora")
                                && AppUtil.pendingList != null) {
                            IconRecord record = new IconRecord();
                            record.path = taskPackage;
                            record.valid = false;
                            record.timestamp = System.currentTimeMillis();
                            record.label = shortcut.title;

                            // inSampleSize 1 decodes the fallback preview at full size.
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 1;
                            try {
                                Bitmap bitmap = null;
                                bitmap = IconUtil.loadBitmap(context,
                                        "preview_small", taskPackage, false,
                                        false, false);
                                record.bitmap = bitmap;
                            } catch (Exception e) {
                                // If loading the package's preview fails, the app's own preview
                                // drawable is used instead.
                                record.bitmap = BitmapFactory.decodeResource(
                                        context.getResources(),
                                        R.drawable.preview_small, options);
                            }
                            // loading is set before the record is added and the message is sent,
                            // and is cleared after releaseWallpaper returns.
                            record.loading = true;
                            AppUtil.pendingList.add(record);

                            // The -10 message goes out before releaseWallpaper runs, while loading
                            // is still true.
                            handler.sendMessage(message);

                            try {
                                WallpaperCache.getInstance(context)
                                        .releaseWallpaper(
                                                AppHelper.getStorageDir(),
                                                taskPackage);
                            } catch (Exception e) {
                                // On failure, this requests garbage collection and retries once.
                                // An exception from the retry is not caught here but by the
                                // per-task catch in run.
                                System.gc();
                                Runtime.getRuntime().gc();
                                WallpaperCache.getInstance(context)
                                        .releaseWallpaper(
                                                AppHelper.getStorageDir(),
                                                taskPackage);
                                e.printStackTrace();
                            }
                            record.loading = false;

                            // -11 follows once the record's loading flag is cleared.
                            handler.sendEmptyMessage(-11);

                        } else {
                            handler.sendMessage(message);
                        }
                    }
                }
            } else {
                // A removal always sends its message after removeEntry returns, carrying any obj
                // and arg1 it set.
                removeEntry(message);
                handler.sendMessage(message);
            }
            } catch (Exception e) {
                // Catching per task lets one failing package leave the rest of the queue to be
                // processed.
                e.printStackTrace();
            }
        }

        // Resetting worker lets the next enqueue start a new thread. Clearing tasks keeps finished
        // tasks from being handled again.
        worker = null;
        tasks.clear();

    }
}
