/*
 * Stores launcher items in SQLite: getInstance lazily opens one shared writable database, and the
 * other methods build SQL text in the shared buffer and run it. Favorites rows are read back into
 * AppInfo objects by column position. Inserts write the generated row id back into the AppInfo
 * passed in: id for favorites, folderId for folders. Every method clears the buffer before
 * appending, so calls must not interleave across threads.
 */
package com.Zenvora.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Zenvora.model.AppInfo;

import java.util.ArrayList;

public final class FavoriteDao {
	private static FavoriteDao instance;
	private static LauncherDatabaseHelper dbHelper;
	private static SQLiteDatabase database;
	private static Context context;

	public final String favoritesTable = "favorites";

	public final String hiddenTable = "hidden";

	public final String folderTable = "folder";

	public StringBuffer buffer = new StringBuffer(50);

	public FavoriteDao() {
	}

	/**
	 * last_insert_rowid() is tracked per connection, so this must run right after an insert on the
	 * same database. Selecting it from a table repeats the value once per row, and only the first
	 * row is read.
	 */
	private int lastInsertId(String table) {
		buffer.delete(0, buffer.length());
		buffer.append("select last_insert_rowid() from ").append(table);

		Cursor cursor = database.rawQuery(buffer.toString(), null);

		cursor.moveToFirst();

		int id = cursor.getInt(0);

		cursor.close();

		return id;
	}

	// 转义单引号，使文本可安全放入SQL字符串字面量
	private static String escape(String value) {
		// String.valueOf turns null into the text "null", which is then stored. For example, Tom's
		// becomes Tom''s.
		return String.valueOf(value).replace("'", "''");
	}

	public static FavoriteDao getInstance(Context c) {
		// The context is replaced on every call, but the helper and database keep the context from
		// the first call.
		context = c;

		if (dbHelper == null) {
			dbHelper = new LauncherDatabaseHelper(c);
		}

		if (database == null) {
			database = dbHelper.getWritableDatabase();
		}

		if (instance == null) {
			instance = new FavoriteDao();
		}

		return instance;
	}

	public final ArrayList getFavorites(int location) {
		ArrayList<AppInfo> result = new ArrayList<AppInfo>();

		buffer.delete(0, buffer.length());
		buffer.append("select * from favorites where location=").append(location);

		Cursor cursor = database.rawQuery(buffer.toString(), null);

		while (cursor.moveToNext()) {
			AppInfo item = new AppInfo();

			// These indexes follow the column order in LauncherDatabaseHelper.onCreate, from 0
			// (_id) to 12 (wedgitId); reordering that schema shifts every field read here.
			item.id = cursor.getInt(0);
			item.title = cursor.getString(1);
			item.pkgName = cursor.getString(2);
			item.className = cursor.getString(3);

			item.screen = cursor.getInt(4);
			item.cellX = cursor.getInt(5);
			item.cellY = cursor.getInt(6);
			item.spanX = cursor.getInt(7);
			item.spanY = cursor.getInt(8);
			item.location = cursor.getInt(9);

			item.type = cursor.getInt(10);

			item.folderId = cursor.getInt(11);
			item.widgetId = cursor.getInt(12);

			result.add(item);
		}

		cursor.close();

		return result;
	}

	public final void insertFavorite(AppInfo info) {
		buffer.delete(0, buffer.length());
		// SQLite matches these column names to the schema case-insensitively. Text fields are
		// escaped and numbers are appended as is.
		buffer.append("insert into favorites(title,className,pkgName,screen,cellx,celly,spanx,spany,location,type,folderid,wedgitId) values('").append(escape(info.title));
		buffer.append("','").append(escape(info.className)).append("','").append(escape(info.pkgName)).append("',").append(info.screen).append(",");
		buffer.append(info.cellX).append(",").append(info.cellY).append(",").append(info.spanX).append(",").append(info.spanY).append(",");
		buffer.append(info.location).append(",").append(info.type).append(",").append(info.folderId).append(",").append(info.widgetId).append(")");

		database.execSQL(buffer.toString());

		// The caller gets the new row's _id, which deleteFavorite and updateFavoritePosition use
		// as their key.
		info.id = lastInsertId(favoritesTable);
	}

	public final void deleteFavorite(int id) {
		buffer.delete(0, buffer.length());
		buffer.append("delete from favorites where _id=").append(id);

		database.execSQL(buffer.toString());
	}

	public final boolean updateFavoritePosition(AppInfo currentDrag) {
		buffer.delete(0, buffer.length());
		// Only screen, cellX and cellY change; span and location keep their stored values. The
		// method returns false in every case.
		buffer.append("update favorites set screen=").append(currentDrag.screen).append(",cellx=").append(currentDrag.cellX);
		buffer.append(",celly=").append(currentDrag.cellY).append(" where _id=").append(currentDrag.id);

		database.execSQL(buffer.toString());

		return false;
	}

	public final void insertFolder(AppInfo info) {
		buffer.delete(0, buffer.length());
		buffer.append("insert into folder(title,iconName,className) values('").append(escape(info.title)).append("','");
		buffer.append(escape(info.iconName)).append("','").append(escape(info.folderClassName)).append("')");

		// Calling this before insertFavorite on the same info lets the favorites row record this
		// folder's id.
		database.execSQL(buffer.toString());

		// 获取并设置折叠文件夹的id
		info.folderId = lastInsertId(folderTable);
	}

	public final void loadFolder(AppInfo info) {
		buffer.delete(0, buffer.length());
		buffer.append("select * from folder where _id=").append(info.folderId);

		Cursor cursor = database.rawQuery(buffer.toString(), null);

		// Expects a folder row with this id to exist.
		cursor.moveToFirst();

		info.title = cursor.getString(1);
		info.iconName = cursor.getString(2);
		info.folderClassName = cursor.getString(3);

		cursor.close();
	}
}
