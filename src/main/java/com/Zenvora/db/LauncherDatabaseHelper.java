/*
 * Creates and versions the launcher's SQLite store, with favorites, hidden and folder tables. On
 * first open the framework calls onCreate, which clears the app's preferences, builds the tables
 * and seeds favorites from the default list. onUpgrade drops every table, including older table
 * names, and rebuilds through onCreate, so an upgrade discards the saved layout.
 */
package com.Zenvora.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.Zenvora.util.AppUtils;
import com.Zenvora.util.DefaultFavorites;

import java.util.ArrayList;

public final class LauncherDatabaseHelper extends SQLiteOpenHelper{
	private Context mContext;
	
	public LauncherDatabaseHelper(Context context) {
		// Opening an existing database created with a lower number makes the framework call
		// onUpgrade, which wipes and reseeds everything.
		super(context, "launcher.db", null, 12); // 数据库的版本 更新数据库需改变数字
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// Preferences are reset here so they and the tables are always reinitialised together,
		// since onUpgrade also ends here.
		AppUtils.clearPreferences(mContext);
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE ");
		sb.append("favorites(");// 收藏表
		sb.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("title TEXT,");
		sb.append("pkgName TEXT,");
		sb.append("className TEXT,");
		sb.append("screen INTEGER,");
		sb.append("cellX INTEGER,");
		sb.append("cellY INTEGER,");
		sb.append("spanX INTEGER,");
		sb.append("spanY INTEGER,");
		sb.append("location INTEGER,");
		sb.append("type INTEGER,");// 类型
		sb.append("folderId int,");
		sb.append("wedgitId int)");
		db.execSQL(sb.toString());
		// The one buffer is reused for each statement, so it must be emptied before the next
		// statement is appended.
		sb.delete(0, sb.length());
		
		sb.append("CREATE TABLE ");
		sb.append("hidden(");
		sb.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("className TEXT);");
		db.execSQL(sb.toString());
		sb.delete(0, sb.length());
		
		sb.append("CREATE TABLE ");
		sb.append("folder(");
		sb.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("title TEXT,");
		sb.append("iconName TEXT,");
		sb.append("className TEXT);");
		db.execSQL(sb.toString());
		
		ArrayList<String[]> defApps = DefaultFavorites.getDefaultFavorites(mContext);
		for(String[] a : defApps){
			sb.delete(0, sb.length());
			// Default entries are read by position: 0 title, 1 className, 2 screen, 3 and 4
			// cellX/cellY, 6 and 7 spanX/spanY, 8 type, 9 location.
			sb.append("insert into favorites(title,className,screen,cellx,celly,spanx,spany,type,location) values('");
			sb.append(a[0]);
			sb.append("','").append(a[1]).append("',").append(a[2]).append(",").append(a[3]).append(",");
			sb.append(a[4]).append(",'").append(a[6]).append("',").append(a[7]).append(",").append(a[8]);
			sb.append(",").append(a[9]).append(")");
			db.execSQL(sb.toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		StringBuffer sb = new StringBuffer(100);
		sb.append("drop table if exists "); //判断表是否存在，存在则删除表
		sb.append("favorites"); //favorites 表名
		db.execSQL(sb.toString());
		sb.delete(0, sb.length());
		
		//delete table hidden
		sb.append("drop table if exists ");
		sb.append("hidden");
		db.execSQL(sb.toString());
		sb.delete(0, sb.length());
		
		
		//delete table folder
		sb.append("drop table if exists ");
		sb.append("folder");
		db.execSQL(sb.toString());
		sb.delete(0, sb.length());
		
		// Tables with older names are dropped as well, so leftovers from earlier schemas are
		// removed before the current tables are rebuilt.
		sb.append("drop table if exists ");
		sb.append("tab_folder");
		db.execSQL(sb.toString());
		sb.delete(0, sb.length());
		sb.append("drop table if exists ");
		sb.append("tab_file");
		db.execSQL(sb.toString());
		sb.delete(0, sb.length());
		sb.append("drop table if exists ");
		sb.append("tab_hiden");
		db.execSQL(sb.toString());
		sb.delete(0, sb.length());
		sb.append("drop table if exists ");
		sb.append("folder");
		db.execSQL(sb.toString());
		sb.delete(0, sb.length());
		sb.append("drop table if exists ");
		sb.append("favorites");
		db.execSQL(sb.toString());
		// Rebuilding also reinserts the default favorites, so user-arranged rows do not survive an
		// upgrade.
		onCreate(db);
	}
}
