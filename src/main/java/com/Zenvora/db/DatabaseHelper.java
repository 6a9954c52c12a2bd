/*
 * Creates and resets the launcher's SQLite database, launcher.db, at schema version 19. onCreate
 * clears the stored preferences and builds three tables: FAVORITES for placed items, APPS for
 * programs and FOLDER for folders and their members. It then seeds FAVORITES from the hotseat
 * entries. onUpgrade keeps no data: it drops every listed table, old names included, reruns
 * onCreate and then overwrites the titles of FAVORITES rows 2, 3 and 4.
 */
package com.Zenvora.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.Zenvora.util.AppHelper;
import com.Zenvora.util.WorkspaceXmlParser;

import java.util.ArrayList;

/**
 * SQLite的帮助类
 *
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

   /**
    * Kept for onCreate, which needs it both to clear preferences and to read the hotseat entries.
    */
   private Context context;

   public DatabaseHelper(Context context) {
      // Raising the version number makes SQLiteOpenHelper call onUpgrade, which discards
      // everything stored.
      super(context, "launcher.db", null, 19);
      this.context = context;
   }

   @Override
   public final void onCreate(SQLiteDatabase db) {
      // 清空配置信息
      AppHelper.clearPrefs(context);

      // One buffer is cleared and refilled for each statement.
      StringBuffer buffer = new StringBuffer();

      // 创建桌面程序表
      buffer.append("CREATE TABLE FAVORITES(");

      buffer.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
      buffer.append("title TEXT,pkgName TEXT,className TEXT,icon TEXT,");
      buffer.append("screen INTEGER,cellX INTEGER,cellY INTEGER,spanX INTEGER,spanY INTEGER,");
      // folderId -1 is the default; LauncherDao reads -1 as a plain item, -3 as an IntentShortcut
      // and any other value as a folder.
      buffer.append("location INTEGER,folderId int DEFAULT -1,");
      // The column is spelled wedgitId; LauncherDao reads it by index 12 into widgetId.
      buffer.append("wedgitId int DEFAULT -1)");
      db.execSQL(buffer.toString());

      // 创建所有程序表
      buffer.delete(0, buffer.length());
      buffer.append("CREATE TABLE APPS(");
      buffer.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
      buffer.append("title TEXT,pkgName TEXT,className TEXT,");
      buffer.append("position INTEGER,");
      // hidden defaults to 1, the value loadFolderApps filters on; installtime is TEXT although it
      // is written from a long.
      buffer.append("icon TEXT,hidden INTEGER DEFAULT 1,installtime TEXT,");
      buffer.append("verCode INTEGER DEFAULT -1)");
      db.execSQL(buffer.toString());

      // 创建文件夹表
      buffer.delete(0, buffer.length());
      buffer.append("CREATE TABLE FOLDER(");
      buffer.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
      // A FOLDER row is either a folder (fid -1, aid its app) or a membership row (aid the member
      // app's _id, fid the folder's _id).
      buffer.append("title TEXT,icon TEXT,aid INTEGER,fid INTEGER,");
      buffer.append("installtime TEXT)");
      db.execSQL(buffer.toString());

      // 读取Hotseat表数据
      ArrayList<String[]> list = (ArrayList<String[]>) WorkspaceXmlParser.getHotseatItems(context);
      for (String[] strs : list) {
         // 加入桌面程序表
         buffer.delete(0, buffer.length());
         buffer.append("insert into FAVORITES(title,className,screen,cellx,");
         buffer.append("celly,spanx,spany,location) values(?,?,?,?,?,?,?,?)");
         // Elements 0 to 4 and 6 to 8 of each array are bound in order; element 5 is not used.
         db.execSQL(buffer.toString(), new Object[]{strs[0], strs[1], strs[2], strs[3],
               strs[4], strs[6], strs[7], strs[8]});
      } // End of for
   }

   @Override
   public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      StringBuffer buffer = new StringBuffer(100);
      // SQLite table names ignore case, so these lowercase names also match the uppercase tables.
      buffer.append("drop table if exists favorites");
      db.execSQL(buffer.toString());
      buffer.delete(0, buffer.length());
      buffer.append("drop table if exists hidden");
      db.execSQL(buffer.toString());
      buffer.delete(0, buffer.length());
      buffer.append("drop table if exists folder");
      db.execSQL(buffer.toString());
      buffer.delete(0, buffer.length());
      buffer.append("drop table if exists tab_folder");
      db.execSQL(buffer.toString());
      buffer.delete(0, buffer.length());
      buffer.append("drop table if exists tab_file");
      db.execSQL(buffer.toString());
      buffer.delete(0, buffer.length());
      buffer.append("drop table if exists tab_hiden");
      db.execSQL(buffer.toString());
      buffer.delete(0, buffer.length());
      buffer.append("drop table if exists APPS");
      db.execSQL(buffer.toString());
      onCreate(db);
      buffer.delete(0, buffer.length());
      // In a freshly rebuilt table the AUTOINCREMENT ids 2 to 4 belong to the second to fourth
      // hotseat rows; if there are fewer rows, these updates match nothing.
      buffer.append("update FAVORITES set title='\u6D4F\u89C8\u5668' where _id=2");
      db.execSQL(buffer.toString());
      buffer.delete(0, buffer.length());
      buffer.append("update FAVORITES set title='\u77ED\u4FE1' where _id=3");
      db.execSQL(buffer.toString());
      buffer.delete(0, buffer.length());
      db.execSQL(buffer.append("update FAVORITES set title='\u6240\u6709\u7A0B\u5E8F' where _id=4").toString());
   }
}
