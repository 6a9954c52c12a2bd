/*
 * Serves the launcher's SQLite database through content URIs. The first path segment of a URI is
 * used directly as the table name, so each query, insert, update and delete acts on the table the
 * URI names and then notifies observers of that URI. The helper is built in onCreate and opens the
 * database on the first call that needs it. A new database gets the version-1 tables and then the
 * version-2 upgrade step, so new and upgraded installs end with the same four tables. The static
 * helpers go through the caller's ContentResolver instead of an instance of this class.
 */
package com.Zenvora.launcher.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The launcher's content provider (authority com.Zenvora.launcher.settings): one table per path,
 * content://com.Zenvora.launcher.settings/apps_download for the app download tasks (DownloadTask) and
 * .../download for the theme downloads (LauncherSettings.DownLoads) and .../allapps for the drawer's apps
 * with their hidden state and classification (LauncherSettings.AllApps), .../favorites for the desktop's items.
 */
public class LauncherProvider extends ContentProvider {
    public static final String AUTHORITY = "com.Zenvora.launcher.settings";
    /**
     * Has no path of its own, so a table name such as favorites must be appended before a URI
     * built from it can reach table().
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    /**
     * Set in onCreate; every CRUD method and table lookup relies on it being non-null.
     */
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // Version 2 decides the callbacks: SQLiteOpenHelper runs onCreate for a missing file and
        // onUpgrade(db, 1, 2) for a file still at version 1.
        helper = new SQLiteOpenHelper(getContext(), "launcher_settings.db", null, 2) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE apps_download (_id INTEGER PRIMARY KEY AUTOINCREMENT, sId INTEGER, type INTEGER,"
                        + " tn TEXT, tv TEXT, tvc INTEGER, ts INTEGER, du TEXT, dt INTEGER, iu TEXT, state INTEGER,"
                        + " pkg TEXT, c32 TEXT, mimeType INTEGER)");
                db.execSQL("CREATE TABLE download (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, type INTEGER,"
                        + " downurl TEXT, iconpath TEXT, filepath TEXT)");
                // Chaining into onUpgrade keeps the allapps and favorites schema in one place; a
                // new database gets them here, a version-1 database gets them on upgrade.
                onUpgrade(db, 1, 2);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Only databases below version 2 lack allapps and favorites; at version 2 or later
                // this block is skipped and nothing changes.
                if (oldVersion < 2) {
                    // position, extendId and the classify ids default to -1 and hidden and times
                    // to 0, so inserts may leave those columns out.
                    db.execSQL("CREATE TABLE allapps (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, packName TEXT,"
                            + " className TEXT, iconName TEXT, hidden INTEGER DEFAULT 0, position INTEGER DEFAULT -1,"
                            + " extendId INTEGER DEFAULT -1, classifyId INTEGER DEFAULT -1, parentClassifyId INTEGER DEFAULT -1,"
                            + " classifyName TEXT, installtime INTEGER, times INTEGER DEFAULT 0)");
                    db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, intent TEXT,"
                            + " container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER, spanX INTEGER, spanY INTEGER,"
                            + " itemType INTEGER, appWidgetId INTEGER DEFAULT -1, iconName TEXT, iconType INTEGER, packName TEXT, className TEXT,"
                            + " extendId INTEGER DEFAULT -1, classifyId INTEGER DEFAULT -1, parentClassifyId INTEGER DEFAULT -1,"
                            + " classifyName TEXT)");
                }
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection, args, null, null, sortOrder);
        // Registers the cursor on this URI so the notifyChange sent by insert, update or delete on
        // the same URI reaches whoever holds it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert reports failure by returning -1 rather than throwing.
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // Example: a row added through .../favorites that gets id 12 comes back as
        // .../favorites/12; a failed insert gives null.
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int count = helper.getWritableDatabase().update(table(uri), values, selection, args);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int count = helper.getWritableDatabase().delete(table(uri), selection, args);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Every table is reported as a directory type, e.g. vnd.android.cursor.dir/favorites, even
        // for a URI ending in a row id.
        return "vnd.android.cursor.dir/" + table(uri);
    }

    /**
     * Goes through the resolver, so any Context can use it and the authority in the URI picks the
     * provider.
     */
    public static Cursor query(Context context, Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return context.getContentResolver().query(uri, projection, selection, args, sortOrder);
    }

    public static int update(Context context, Uri uri, ContentValues values, String selection, String[] args) {
        return context.getContentResolver().update(uri, values, selection, args);
    }

    public static int delete(Context context, Uri uri, String selection, String[] args) {
        return context.getContentResolver().delete(uri, selection, args);
    }

    /**
     * Accepts null and already-closed cursors, so it can be called from a finally block without
     * checks.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) cursor.close();
    }
}
