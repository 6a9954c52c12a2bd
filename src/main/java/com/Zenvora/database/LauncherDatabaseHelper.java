/*
 * Creates and versions the launcher.db SQLite file. onCreate builds the favorites, hidden and
 * folder tables and seeds favorites from WorkspaceParser's hotseat list. onUpgrade drops every
 * table and calls onCreate, so any version change discards all stored items. FavoriteDao obtains
 * its writable database through this helper.
 */
package com.Zenvora.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.Zenvora.util.DeviceHelper;
import com.Zenvora.util.WorkspaceParser;

import java.util.ArrayList;

public final class LauncherDatabaseHelper extends SQLiteOpenHelper {
	private Context context;

	public LauncherDatabaseHelper(Context context) {
		// Raising version 11 triggers onUpgrade on existing installs, which wipes their data.
		super(context, "launcher.db", null, 11);
		this.context = context;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// This runs on first creation and again after every upgrade, since onUpgrade calls this
		// method.
		DeviceHelper.clearPrefs(context);

		StringBuffer sql = new StringBuffer();

		// Column order matters because FavoriteDao.getFavorites reads columns by index in this
		// order.
		sql.append("CREATE TABLE favorites(");
		sql.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append("title TEXT,");
		sql.append("pkgName TEXT,");
		sql.append("className TEXT,");
		sql.append("screen INTEGER,");
		sql.append("cellX INTEGER,");
		sql.append("cellY INTEGER,");
		sql.append("spanX INTEGER,");
		sql.append("spanY INTEGER,");
		sql.append("location INTEGER,");
		sql.append("type INTEGER,");
		sql.append("folderId int,");
		sql.append("wedgitId int)");

		db.execSQL(sql.toString());

		sql.delete(0, sql.length());

		sql.append("CREATE TABLE hidden(");
		sql.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append("className TEXT);");

		db.execSQL(sql.toString());

		sql.delete(0, sql.length());
		sql.append("CREATE TABLE folder(");
		sql.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append("title TEXT,");
		sql.append("iconName TEXT,");
		sql.append("className TEXT);");

		db.execSQL(sql.toString());

		ArrayList<String[]> result = (ArrayList<String[]>) WorkspaceParser.getHotseatItems(context);

		// Each row maps item[0] to title, item[1] to className, item[2] through item[4] to screen,
		// cellx and celly, item[6] to spanx, item[7] to spany, item[8] to type and item[9] to
		// location. pkgName, folderId and wedgitId stay NULL.
		for (String[] item : result) {
			sql.delete(0, sql.length());

			sql.append("insert into favorites(title,className,screen,cellx,celly,spanx,spany,type,location) values('").append(item[0]);
			sql.append("','").append(item[1]).append("',").append(item[2]).append(",").append(item[3]).append(",");
			sql.append(item[4]).append(",'").append(item[6]).append("',").append(item[7]);
			sql.append(",").append(item[8]).append(",").append(item[9]).append(")");

			db.execSQL(sql.toString());
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		StringBuffer sql = new StringBuffer(100);
		// Every table is dropped whatever oldVersion is, including tab_folder, tab_file and
		// tab_hiden, which onCreate does not create. "if exists" keeps a drop of an absent table
		// from failing.
		sql.append("drop table if exists favorites");
		db.execSQL(sql.toString());

		sql.delete(0, sql.length());
		sql.append("drop table if exists hidden");
		db.execSQL(sql.toString());

		sql.delete(0, sql.length());
		sql.append("drop table if exists folder");
		db.execSQL(sql.toString());

		sql.delete(0, sql.length());
		sql.append("drop table if exists tab_folder");
		db.execSQL(sql.toString());

		sql.delete(0, sql.length());
		sql.append("drop table if exists tab_file");
		db.execSQL(sql.toString());

		sql.delete(0, sql.length());
		sql.append("drop table if exists tab_hiden");
		db.execSQL(sql.toString());

		sql.delete(0, sql.length());
		sql.append("drop table if exists folder");
		db.execSQL(sql.toString());

		sql.delete(0, sql.length());
		sql.append("drop table if exists favorites");
		db.execSQL(sql.toString());

		onCreate(db);
	}

}
