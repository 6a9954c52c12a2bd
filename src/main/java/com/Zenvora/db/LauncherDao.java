/*
 * Runs all SQL for the launcher's FAVORITES, APPS and FOLDER tables on one shared writable
 * database. getInstance lazily builds a static DatabaseHelper, opens the database once and returns
 * one shared instance, so it must be called before anything else. Each method rebuilds its
 * statement in sqlBuffer, runs it, and maps cursor columns by position onto AppShortcut,
 * FavoriteItem, IntentShortcut or FolderItem. Inserts read the new id back with
 * last_insert_rowid() and store it on the object passed in.
 */
package com.Zenvora.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Zenvora.launcher.R;
import com.Zenvora.model.AppInfo;
import com.Zenvora.model.AppShortcut;
import com.Zenvora.model.FavoriteItem;
import com.Zenvora.model.FolderItem;
import com.Zenvora.model.IntentShortcut;
import com.Zenvora.util.DebugLog;

import java.util.ArrayList;

/**
 * 数据库操作类
 *
 */
public final class LauncherDao {

   /**
    * Table names used only by lastInsertId; the SQL strings spell the tables out directly.
    */
   private final String favoritesTable = "FAVORITES";
   private final String appsTable = "APPS";
   private final String folderTable = "FOLDER";

   /**
    * Every method clears and refills this one buffer, so calls on the shared instance must not run
    * at the same time.
    */
   public StringBuffer sqlBuffer = new StringBuffer(50);
   /**
    * Replaced on each getInstance call; insertFavorite uses it to read string resources.
    */
   private static Context context;
   private static SQLiteDatabase database;
   private static DatabaseHelper helper;
   private static LauncherDao instance;

   public LauncherDao() {
   }

   /**
    * 获取该类的对象
    */
   public static LauncherDao getInstance(Context context) {
      // The context is overwritten even when everything is already set up; the helper and database
      // are created only once.
      LauncherDao.context = context;
      if (helper == null) {
         helper = new DatabaseHelper(context);
      }
      if (database == null) {
         database = helper.getWritableDatabase();
      }
      if (instance == null) {
         instance = new LauncherDao();
      }
      return instance;
   }

   /**
    * 获取最后插入记录的Id
    */
   private static int lastInsertId(String table) {
      // last_insert_rowid() belongs to the connection, not to a table, and "from table" just
      // returns one row per table row. It is called right after an insert, so the table has at
      // least one row and the first row carries the id.
      StringBuilder sb = new StringBuilder();
      sb.append("select last_insert_rowid()");
      sb.append(" from ").append(table);
      Cursor cursor = database.rawQuery(sb.toString(), null);
      cursor.moveToFirst();
      int id = cursor.getInt(0);
      cursor.close();
      return id;
   }

   /**
    * 获取APPS表position字段最大值
    */
   public final int getMaxPosition() {
      // On an empty APPS table, max() yields NULL.
      sqlBuffer.delete(0, sqlBuffer.length());
      sqlBuffer.append("select max(position) from APPS");
      Cursor cursor = database.rawQuery(sqlBuffer.toString(), null);

      cursor.moveToFirst();
      int maxPosition = cursor.getInt(0);

      cursor.close();
      return maxPosition;
   }

   /**
    * 加载所有程序
    *
    * @param hidden APPS表hidden字段的值
    */
   @SuppressWarnings({"rawtypes", "unchecked"})
   public final ArrayList loadApps(int hidden) {
      sqlBuffer.delete(0, sqlBuffer.length());

      // With hidden=1 this builds: select a.*,f.fid from (select * from APPS where hidden=1 and
      // _id not in (...)) a LEFT JOIN FOLDER f on a._id=f.aid ORDER BY position.
      sqlBuffer.append("select a.*,f.fid from (");
      sqlBuffer.append("select * from APPS where hidden=").append(hidden);
      if (hidden == 1) {
         //排除已在文件夹中的程序
         sqlBuffer.append(" and _id not in (select aid from folder where aid is not null)");
      }
      // The LEFT JOIN keeps apps that have no FOLDER row; an app with several matching FOLDER rows
      // appears once per row.
      sqlBuffer.append(") a LEFT JOIN FOLDER f on a._id=f.aid ORDER BY position");

      Cursor cursor = database.rawQuery(sqlBuffer.toString(), null);

      ArrayList list = new ArrayList<AppShortcut>();
      list.ensureCapacity(cursor.getCount());
      while (cursor.moveToNext()) {
         AppShortcut item = new AppShortcut();
         // Indexes 0 to 8 follow the APPS column order in DatabaseHelper.onCreate; reordering that
         // schema shifts every index here.
         item.appId = cursor.getInt(0);
         item.title = cursor.getString(1);
         item.packageName = cursor.getString(2);
         item.className = cursor.getString(3);
         item.position = cursor.getInt(4);
         item.iconPath = cursor.getString(5);
         item.hidden = cursor.getInt(6);
         item.installTime = cursor.getLong(7);
         item.versionCode = cursor.getInt(8);
         DebugLog.log("title==" + item.title + "   fid==" + item.folderId);
         // Column 9 is f.fid, which is NULL when no FOLDER row joined; a 0 read here is stored as
         // -1, the value used for "no folder".
         int folderId = cursor.getInt(9);
         item.folderId = folderId == 0 ? -1 : folderId;
         list.add(item);
      }

      cursor.close();
      return list;
   }

   /**
    * 添加文件夹对应的程序
    */
   public final void insertFolderApp(int appId, int folderId) {
      sqlBuffer.delete(0, sqlBuffer.length());
      sqlBuffer.append("insert into FOLDER(title,icon,aid,fid)");
      sqlBuffer.append(" values(?,?,?,?)");
      // Membership row: empty title and icon, aid the app, fid the folder's FOLDER _id.
      database.execSQL(sqlBuffer.toString(), new Object[]{"", "", appId, folderId});
   }

   /**
    * 插入程序
    */
   public final void insertApp(AppShortcut app) {
      // On failure the exception is printed, and app.appId keeps its previous value.
      try {
         sqlBuffer.delete(0, sqlBuffer.length());
         sqlBuffer.append("insert into APPS(title,pkgName,className,position,icon,");
         sqlBuffer.append("hidden,installtime,verCode) values(?,?,?,?,?,?,?,?)");
         database.execSQL(sqlBuffer.toString(), new Object[]{app.title, app.packageName, app.className,
               app.position, app.iconPath, app.hidden, app.installTime, app.versionCode});
         // Must run directly after the insert on the same connection, or it returns another row's
         // id.
         app.appId = lastInsertId(appsTable);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * 插入文件夹
    */
   public final void insertFolder(FolderItem folder) {
      sqlBuffer.delete(0, sqlBuffer.length());
      //插入文件夹
      sqlBuffer.append("insert into FOLDER(title,icon,aid,fid,installtime) values(?,?,?,?,?)");
      // The folder's own row has fid -1, which is how loadFolders finds it; aid holds
      // folder.appId.
      database.execSQL(sqlBuffer.toString(), new Object[]{folder.title, folder.iconPath, folder.appId, -1, folder.installTime});
      // This new _id is the folder id written as fid into each member row.
      folder.folderId = lastInsertId(folderTable);
      if(folder.apps != null){
         sqlBuffer.delete(0, sqlBuffer.length());
         sqlBuffer.append("insert into FOLDER(title,icon,aid,fid) values(?,?,?,?)");
         // Every element of apps must be an AppInfo; each becomes a membership row and has its
         // folderId set in memory.
         for (Object o : folder.apps) {
            AppInfo app = (AppInfo) o;
            database.execSQL(sqlBuffer.toString(), new Object[]{"", "", app.appId, folder.folderId});
            app.folderId = folder.folderId;
         }
      }
   }

   /**
    * 插入桌面程序
    */
   public final void insertFavorite(FavoriteItem item) {
      sqlBuffer.delete(0, sqlBuffer.length());
      sqlBuffer.append("insert into FAVORITES(title,pkgName,className,icon,screen,");
      sqlBuffer.append("cellX,cellY,spanX,spanY,location,folderId,wedgitId)");
      sqlBuffer.append(" values(?,?,?,?,?,?,?,?,?,?,?,?)");
      // An IntentShortcut stores className2 in the className column; loadFavorites reads it back
      // into className2 for rows with folderId -3.
      String snClass = null;
      if (item instanceof IntentShortcut) {
         snClass = ((IntentShortcut) item).className2;
      } else {
         snClass = item.className;
      }
      // A title equal to either of the two browser string resources is replaced by a third one,
      // both in the row and on the item itself.
      if (item != null && context.getString(R.string.browser1).equals(item.title) ||
              context.getString(R.string.browser2).equals(item.title)) {
         item.title = context.getString(R.string.browser3);
      }
      database.execSQL(sqlBuffer.toString(), new Object[]{item.title, item.packageName, snClass,
            item.iconPath, item.screen, item.cellX, item.cellY, item.spanX, item.spanY,
            item.location, item.folderId, item.widgetId});
      item.favoriteId = lastInsertId(favoritesTable);
   }

   /**
    * 插入多个程序
    */
   public final void insertApps(ArrayList appList) {
      this.sqlBuffer.delete(0, this.sqlBuffer.length());
      this.sqlBuffer.append("insert into APPS(title,pkgName,className,position,icon,hidden,installtime,verCode)")
              .append(" values(?,?,?,?,?,?,?,?)");
      // All rows go in one transaction: if any insert throws, endTransaction rolls every row back.
      // Items already handled still keep the appId and position assigned to them in memory.
      database.beginTransaction();
      try {
         for (int i = 0, max = appList.size(); i < max; i++) {
            AppShortcut item = (AppShortcut) appList.get(i);
            database.execSQL(this.sqlBuffer.toString(), new Object[]{item.title,
                    item.packageName, item.className, i, item.iconPath, item.hidden, item.installTime,item.versionCode});
            item.appId = lastInsertId(appsTable);
            item.position = i;
         }
         database.setTransactionSuccessful();
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         database.endTransaction();
      }
   }

   /**
    * 更新程序的隐藏属性
    */
   public final void updateAppsHidden(ArrayList appList, int hidden) {
      this.sqlBuffer.delete(0, this.sqlBuffer.length());
      this.sqlBuffer.append("update APPS set hidden=? where _id=?");
      // Updates every listed app in one transaction, so a failure leaves all hidden values
      // unchanged.
      database.beginTransaction();
      try {
         for (int i = 0, max = appList.size(); i < max; ++i) {
            AppShortcut item = (AppShortcut) appList.get(i);
            database.execSQL(this.sqlBuffer.toString(), new Object[]{hidden,
                    item.appId});
         }
         database.setTransactionSuccessful();
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         database.endTransaction();
      }
   }

   /**
    * 是否已经安装
    */
   public final boolean isInstalled(String packageName) {
      sqlBuffer.delete(0, sqlBuffer.length());
      sqlBuffer.append("select installtime from APPS where pkgName=?");
      Cursor cursor = database.rawQuery(sqlBuffer.toString(), new String[]{packageName});
      // True as soon as any APPS row has this package name.
      boolean installed = cursor.moveToNext();
      cursor.close();
      return installed;
   }

   /**
    * 获取上次安装的应用时间
    */
   public final long getLastInstallTime() {
      long time = 0;
      try {
         sqlBuffer.delete(0, sqlBuffer.length());
         // On an empty table max() is NULL, so Long.valueOf throws. The exception is swallowed and
         // the method returns 0; non-numeric text ends the same way.
         sqlBuffer.append("select max(installtime) from APPS");
         Cursor cursor = database.rawQuery(sqlBuffer.toString(), null);
         cursor.moveToFirst();
         String maxTime = cursor.getString(0);
         cursor.close();
         time = Long.valueOf(maxTime);
      } catch (Exception e) {
      }
      return time;
   }

   /**
    * 删除程序
    */
   public final void deleteApp(int appId) {
      sqlBuffer.delete(0, sqlBuffer.length());
      // Only the APPS row is removed; deleteFolderByApp and deleteFavoriteByPackage remove the
      // related FOLDER and FAVORITES rows.
      sqlBuffer.append("delete from APPS where _id=").append(appId);
      database.execSQL(sqlBuffer.toString());
   }

   /**
    * 删除该pkgName对应的程序
    */
   public final void deleteAppByPackage(String pkgName) {
      sqlBuffer.delete(0, sqlBuffer.length());
      sqlBuffer.append("delete from APPS where pkgName=?");
      database.execSQL(sqlBuffer.toString(), new Object[]{pkgName});
   }

   /**
    * 更新文件夹信息
    */
   public final void updateFolder(FolderItem folder) {
      sqlBuffer.delete(0, sqlBuffer.length());
      sqlBuffer.append("update FOLDER set title=?,icon=? where _id=?");
      database.execSQL(sqlBuffer.toString(), new Object[]{folder.title,
            folder.iconPath, folder.folderId});

      // 同步表桌面程序表
      sqlBuffer.delete(0, sqlBuffer.length());
      // FAVORITES rows that show this folder carry its title, so they are renamed along with it.
      sqlBuffer.append("update FAVORITES set title=? where folderId=?");
      database.execSQL(sqlBuffer.toString(), new Object[]{folder.title, folder.folderId});
   }

   /**
    * 更新程序位置
    */
   public final boolean updateFavoritePosition(FavoriteItem item) {
      sqlBuffer.delete(0, sqlBuffer.length());
      sqlBuffer.append("update favorites set screen=").append(item.screen);
      sqlBuffer.append(",cellx=").append(item.cellX);
      sqlBuffer.append(",celly=").append(item.cellY);
      sqlBuffer.append(" where _id=").append(item.favoriteId);
      database.execSQL(sqlBuffer.toString());
      return false;
   }

   /**
    * 加载一个文件夹的所有程序
    */
   @SuppressWarnings({"rawtypes", "unchecked"})
   public final ArrayList loadFolderApps(int folderId) {
      sqlBuffer.delete(0, sqlBuffer.length());
      sqlBuffer.append("select * from APPS");
      // Selects apps with a membership row whose fid is folderId, keeping only those with
      // hidden=1; each result gets folderId from the argument.
      sqlBuffer.append(" WHERE _id IN(select aid from FOLDER where fid=").append(folderId);
      sqlBuffer.append(") and hidden=1");
      Cursor cursor = database.rawQuery(sqlBuffer.toString(), null);
      ArrayList<AppInfo> folderApps = new ArrayList();
      folderApps.ensureCapacity(cursor.getCount());
      while (cursor.moveToNext()) {
         AppShortcut app = new AppShortcut();
         app.appId = cursor.getInt(0);
         app.title = cursor.getString(1);
         app.packageName = cursor.getString(2);
         app.className = cursor.getString(3);
         app.position = cursor.getInt(4);
         app.iconPath = cursor.getString(5);
         app.hidden = cursor.getInt(6);
         app.installTime = cursor.getLong(7);
         app.versionCode = cursor.getInt(8);
         app.folderId = folderId;
         folderApps.add(app);
      }
      cursor.close();
      return folderApps;
   }

   /**
    * 加载桌面文件夹
    *
    * @param exceptIds 要排除的文件夹Id列表
    */
   @SuppressWarnings({"rawtypes", "unchecked"})
   public final ArrayList loadFolders(String exceptIds) {
      sqlBuffer.delete(0, sqlBuffer.length());
      sqlBuffer.append("select * from FOLDER where fid=-1");
      // exceptIds is spliced into the SQL as is, so it must be a comma-separated id list such as
      // "3,7".
      sqlBuffer.append(" and _id not in (").append(exceptIds).append(")");
      Cursor cursor = database.rawQuery(sqlBuffer.toString(), null);
      ArrayList<FolderItem> folders = new ArrayList();
      folders.ensureCapacity(cursor.getCount());
      while (cursor.moveToNext()) {
         FolderItem folder = new FolderItem();
         folder.folderId = cursor.getInt(0);
         folder.title = cursor.getString(1);
         folder.iconPath = cursor.getString(2);
         // Column 4 (fid) is skipped because it is always -1 here; column 5 is installtime.
         folder.appId = cursor.getInt(3);
         folder.installTime = cursor.getLong(5);
         folders.add(folder);
      }
      cursor.close();
      return folders;
   }

   /**
    * The title of the folder with this FOLDER _id, or null when there is none.
    */
   public final String getFolderName(int folderId) {
      Cursor cursor = database.rawQuery("select title from FOLDER where _id=?", new String[]{String.valueOf(folderId)});
      String title = cursor.moveToFirst() ? cursor.getString(0) : null;
      cursor.close();
      return title;
   }

   /**
    * 删除对应的程序按钮
    */
   public final void deleteFavorite(int id) {
      sqlBuffer.delete(0, sqlBuffer.length());
      sqlBuffer.append("delete from favorites where _id=").append(id);
      try {
         database.execSQL(sqlBuffer.toString());
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * 删除对应文件夹里面的快捷方式
    */
   public final void deleteFavoritesInFolder(int folderId) {
      sqlBuffer.delete(0, sqlBuffer.length());
      // Removes every FAVORITES row whose folderId equals the given folder's id.
      sqlBuffer.append("delete from favorites where folderId=").append(folderId);
      try {
         database.execSQL(sqlBuffer.toString());
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * 删除文件夹和此文件夹中的所有程序
    */
   public final void deleteFolder(int id) {
      sqlBuffer.delete(0, sqlBuffer.length());
      // Removes the folder row and all of its membership rows in one statement; the FAVORITES rows
      // are handled by deleteFavoritesInFolder.
      sqlBuffer.append("delete from FOLDER where _id=").append(id).append(" or fid=").append(id);
      database.execSQL(sqlBuffer.toString());
   }

   /**
    * 删除该pkgName对应的桌面快捷方式
    */
   public final void deleteFavoriteByPackage(String pkgName) {
      sqlBuffer.delete(0, sqlBuffer.length());
      sqlBuffer.append("delete from favorites where pkgName=?");
      try {
         database.execSQL(sqlBuffer.toString(), new Object[]{pkgName});
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * 删除FOLDER表中该程序的记录，取消对应程序的文件夹包含关系
    */
   public final void deleteFolderByApp(int appId) {
      sqlBuffer.delete(0, sqlBuffer.length());
      sqlBuffer.append("delete from FOLDER where aid=?");
      // This matches any row whose aid is appId: membership rows, and also a folder's own row if
      // its aid is this app.
      database.execSQL(sqlBuffer.toString(), new Object[]{appId});
   }

   /**
    * 将这些个程序加入文件夹
    */
   public final void addAppsToFolder(ArrayList apps, int folderId) {
      sqlBuffer.delete(0, sqlBuffer.length());
      sqlBuffer.append("insert into FOLDER(title,icon,aid,fid) values(?,?,?,?)");
      // Each app gets its own insert with no transaction, and unlike insertFolder the apps'
      // folderId fields are not updated.
      for (Object o : apps) {
         AppInfo info = (AppInfo) o;
         database.execSQL(sqlBuffer.toString(), new Object[]{"", "", info.appId, folderId});
      }
   }

   /**
    * 读取FAVORITES表数据
    */
   public final ArrayList loadFavorites(int location) {
      sqlBuffer.delete(0, sqlBuffer.length());
      sqlBuffer.append("select * from FAVORITES where location=").append(location);
      Cursor cursor = database.rawQuery(sqlBuffer.toString(), null);

      ArrayList list = new ArrayList<FavoriteItem>();
      list.ensureCapacity(cursor.getCount());
      while (cursor.moveToNext()) {
         FavoriteItem item = null;
         // Column 11 (folderId) picks the type. -3 gives an IntentShortcut and -1 a plain
         // FavoriteItem; any other value gives a FolderItem, whose apps list stays null until it
         // is loaded separately.
         int folderId = cursor.getInt(11);
         if (folderId == -3) {
            item = new IntentShortcut();
            ((IntentShortcut) item).className2 = cursor.getString(3);
         } else if (folderId == -1) {
            item = new FavoriteItem();
         } else {
            item = new FolderItem();
         }

         item.favoriteId = cursor.getInt(0);
         item.title = cursor.getString(1);
         item.packageName = cursor.getString(2);
         item.className = cursor.getString(3);
         item.iconPath = cursor.getString(4);
         item.screen = cursor.getInt(5);
         item.cellX = cursor.getInt(6);
         item.cellY = cursor.getInt(7);
         item.spanX = cursor.getInt(8);
         item.spanY = cursor.getInt(9);
         item.location = cursor.getInt(10);
         item.folderId = folderId;
         // Column 12 is the wedgitId column.
         item.widgetId = cursor.getInt(12);
         list.add(item);
      }

      cursor.close();
      return list;
   }

   /**
    * 查询桌面快捷方式，查询出错时返回false
    */
   public final boolean isFavoriteExists(int id) {
      boolean isExists = true;

      sqlBuffer.delete(0, sqlBuffer.length());
      sqlBuffer.append("select * from FAVORITES where _id=?");
      try {
         Cursor cursor = database.rawQuery(sqlBuffer.toString(), new String[]{String.valueOf(id)});
         isExists = cursor.moveToFirst();
         cursor.close();
      } catch (Exception e) {
         e.printStackTrace();
         isExists = false;
      }

      return isExists;
   }

   /**
    * 查询文件夹安装时间
    */
   public final long getFolderInstallTime(int folderId) {
      long time = 0;

      sqlBuffer.delete(0, sqlBuffer.length());
      sqlBuffer.append("select installtime from FOLDER where _id=?");
      try {
         Cursor cursor = database.rawQuery(sqlBuffer.toString(), new String[]{folderId + ""});
         try {
            // With no matching row, moveToFirst is false and getLong throws; the exception is
            // caught and the method returns 0.
            cursor.moveToFirst();
            time = cursor.getLong(0);
         } finally {
            cursor.close();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return time;
   }
}
