/*
 * Holds one download record and moves it between three forms: a Parcel for intents, a
 * ContentValues row for the apps_download table behind CONTENT_URI, and an object rebuilt from a
 * cursor. saveOrUpdate, setState and deleteTask identify rows by the pair of type and pkg, so that
 * pair must be set before any of them is called. State is an int: the queries treat values below 4
 * as unfinished and 4 as finished, pauseAll writes 3, and new tasks start at 1. The static methods
 * share the class lock, so no two of them run at once, while setState locks only its own instance.
 */
package com.Zenvora.launcher.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.Zenvora.launcher.LauncherApplication;
import com.Zenvora.launcher.model.AppItem;
import com.Zenvora.launcher.db.LauncherProvider;
import com.Zenvora.launcher.util.TaskManager;

import java.util.ArrayList;

public class DownloadTask
        implements Parcelable
{
    public static final Parcelable.Creator CREATOR = new DownloadTaskCreator();
    private static String TAG = "DownloadTask";
    /**
     * Column order is fixed because fromCursor reads by index: position 0 is _id, 12 is c32
     * (stored in extra) and 13 is mimeType, so reordering this array breaks every load.
     */
    private static final String[] PROJECTION = { "_id", "sId", "type", "tn", "tv", "tvc", "ts", "du", "dt", "iu", "state", "pkg", "c32", "mimeType" };

    public static final Uri CONTENT_URI = Uri.parse("content://com.Zenvora.launcher.settings/apps_download");
    private LauncherApplication app;
    public String pkg;
    public int state;
    public boolean flag;
    public String iconUrl;
    public String downloadUrl;
    public String taskName;
    public String taskVersion;
    public int versionCode;
    public long id;
    public int type;
    public long sId;
    public long totalSize;
    public long downloadTime;
    public long progress;
    public String extra;
    public int mimeType;

    public DownloadTask()
    {
        this.state = 1;
        this.extra = "";
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. id and extra are not in the
     * parcel, so a copy made this way has id 0 and an empty extra.
     */
    DownloadTask(Parcel paramParcel)
    {
        this.state = 1;
        this.extra = "";
        this.sId = paramParcel.readLong();
        this.pkg = paramParcel.readString();
        this.taskName = paramParcel.readString();
        this.taskVersion = paramParcel.readString();
        this.versionCode = paramParcel.readInt();
        this.totalSize = paramParcel.readLong();
        this.downloadUrl = paramParcel.readString();
        this.downloadTime = paramParcel.readLong();
        this.iconUrl = paramParcel.readString();
        this.progress = paramParcel.readLong();
        this.state = paramParcel.readInt();
        this.flag = (paramParcel.readInt() != 0);
        this.type = paramParcel.readInt();
        this.mimeType = paramParcel.readInt();
        // These second copies of progress and flag overwrite the values read above with the same
        // data.
        this.progress = paramParcel.readLong();
        this.flag = (paramParcel.readInt() != 0);
    }

    /**
     * progress and flag are not columns of the table, so a loaded task keeps their defaults, 0 and
     * false.
     */
    public static DownloadTask fromCursor(Cursor paramCursor)
    {
        DownloadTask localDownloadTask = new DownloadTask();
        localDownloadTask.id = paramCursor.getLong(0);
        localDownloadTask.sId = paramCursor.getLong(1);
        localDownloadTask.type = paramCursor.getInt(2);
        localDownloadTask.taskName = paramCursor.getString(3);
        localDownloadTask.taskVersion = paramCursor.getString(4);
        localDownloadTask.versionCode = paramCursor.getInt(5);
        localDownloadTask.totalSize = paramCursor.getLong(6);
        localDownloadTask.downloadUrl = paramCursor.getString(7);
        localDownloadTask.downloadTime = paramCursor.getLong(8);
        localDownloadTask.iconUrl = paramCursor.getString(9);
        localDownloadTask.state = paramCursor.getInt(10);
        localDownloadTask.pkg = paramCursor.getString(11);
        localDownloadTask.extra = paramCursor.getString(12);
        localDownloadTask.mimeType = paramCursor.getInt(13);
        return localDownloadTask;
    }

    /**
     * type and mimeType stay 0 here; type is half of the row key that saveOrUpdate uses.
     */
    public static DownloadTask fromItem(AppItem appItem)
    {
        DownloadTask localDownloadTask = new DownloadTask();
        localDownloadTask.sId = appItem.serverId;
        String taskName;
        // A missing title becomes an empty string, so taskName is never null.
        if (appItem.title == null) {
            taskName = "";
        } else {
            taskName = appItem.title.toString();
        }
        localDownloadTask.taskName = taskName;
        localDownloadTask.taskVersion = appItem.versionName;
        localDownloadTask.versionCode = appItem.versionCode;
        localDownloadTask.totalSize = appItem.size;
        localDownloadTask.downloadUrl = appItem.downloadUrl;
        localDownloadTask.downloadTime = System.currentTimeMillis();
        localDownloadTask.iconUrl = appItem.iconUrl;
        localDownloadTask.state = 1;
        localDownloadTask.pkg = appItem.packageName;
        // The item's checksum is kept in extra, which toContentValues stores in the c32 column.
        localDownloadTask.extra = appItem.checksum;
        return localDownloadTask;
    }

    public static synchronized ArrayList queryFinished()
    {
        return queryTasks("state = ? ", new String[] { String.valueOf(4) });
    }

    /**
     * Runs the query through the application context and turns each row into a task. Any exception
     * while reading, including one from a null cursor, is printed and the rows collected so far
     * are returned, so the caller gets an empty list rather than an error.
     */
    private static ArrayList queryTasks(String paramString, String[] paramArrayOfString)
    {
        Context localContext = LauncherApplication.getInstance().getApplicationContext();
        Cursor localCursor = localContext.getContentResolver().query(CONTENT_URI, PROJECTION, paramString, paramArrayOfString, null);
        ArrayList localArrayList = new ArrayList();
        try
        {
            while (localCursor.moveToNext())
            {
                localArrayList.add(fromCursor(localCursor));
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        finally
        {
            LauncherProvider.closeCursor(localCursor);
        }
        return localArrayList;
    }

    /**
     * Inserts a new row for the task, or updates the existing row with the same type and pkg. The
     * task is handed to TaskManager when it is new, or when the row it replaces had state 5;
     * updating a row in any other state only rewrites the table.
     */
    public static synchronized void saveOrUpdate(Context context, DownloadTask task)
    {
        String[] args = new String[2];
        args[0] = String.valueOf(task.type);
        args[1] = task.pkg;
        Cursor cursor = LauncherProvider.query(context, CONTENT_URI, PROJECTION, "type = ? and pkg = ? ", args, null);
        try
        {
            if (cursor.moveToFirst())
            {
                // The update always writes state 1, whatever state the task had.
                task.state = 1;
                LauncherProvider.update(context, CONTENT_URI, task.toContentValues(context), "type = ? and pkg = ? ", args);
                // Loads the row the query found, not the task passed in, so the state test below
                // sees the stored value.
                DownloadTask localDownloadTask = fromCursor(cursor);
                LauncherProvider.closeCursor(cursor);
                if (localDownloadTask.state == 5)
                {
                    TaskManager.getInstance(context).addTask(task);
                }
            }
            else
            {
                LauncherProvider.closeCursor(cursor);
                context.getContentResolver().insert(CONTENT_URI, task.toContentValues(context));
                TaskManager.getInstance(context).addTask(task);
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
            LauncherProvider.closeCursor(cursor);
            // If the query itself returned null, moveToFirst throws, and the task is inserted and
            // queued here instead.
            if (cursor == null)
            {
                context.getContentResolver().insert(CONTENT_URI, task.toContentValues(context));
                TaskManager.getInstance(context).addTask(task);
            }
        }
        finally
        {
            LauncherProvider.closeCursor(cursor);
        }
    }

    /**
     * Returns the unfinished task at the given position in state order; index 0 gives a row with
     * the lowest state. An index past the last row, or any exception, gives null.
     */
    public static synchronized DownloadTask getTaskAt(Context context, int paramInt)
    {
        String[] arrayOfString = new String[1];
        arrayOfString[0] = String.valueOf(4);
        Cursor localCursor = context.getContentResolver().query(CONTENT_URI, PROJECTION, "state < ?", arrayOfString, "state asc ");
        // the cursor starts before the first row, so moving by index + 1 lands on the row at index
        int i = paramInt + 1;
        try
        {
            if (!localCursor.move(i)) {
                return null;
            }
            return fromCursor(localCursor);
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        finally
        {
            LauncherProvider.closeCursor(localCursor);
        }
        return null;
    }

    public static synchronized ArrayList queryUnfinished()
    {
        return queryTasks("state < ? ", new String[] { String.valueOf(4) });
    }

    /**
     * Deletes every row matching the task's type and pkg; the task's other fields are ignored.
     */
    public static synchronized void deleteTask(Context context, DownloadTask task)
    {
        String[] arrayOfString = new String[2];
        arrayOfString[0] = String.valueOf(task.type);
        arrayOfString[1] = task.pkg;
        LauncherProvider.delete(context, CONTENT_URI, "type = ? and pkg = ? ", arrayOfString);
    }

    /**
     * Every row with a state below 4 is set to 3 (paused), so resumeAll queues it again.
     */
    public static synchronized void pauseAll()
    {
        // Covers all types and packages at once and leaves the state field of tasks already in
        // memory unchanged.
        Context localContext = LauncherApplication.getInstance().getApplicationContext();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("state", Integer.valueOf(3));
        String[] arrayOfString = new String[1];
        arrayOfString[0] = String.valueOf(4);
        localContext.getContentResolver().update(CONTENT_URI, localContentValues, "state < ? ", arrayOfString);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Maps each field to its column. _id is not included, so neither inserts nor updates through
     * these values set it.
     */
    public ContentValues toContentValues(Context context)
    {
        ContentValues localContentValues;
        if (this.app == null) {
                this.app = ((LauncherApplication)context.getApplicationContext());
        }
        localContentValues = new ContentValues();
        localContentValues.put("sId", Long.valueOf(this.sId));
        localContentValues.put("type", Integer.valueOf(this.type));
        localContentValues.put("tn", this.taskName);
        localContentValues.put("tv", this.taskVersion);
        localContentValues.put("tvc", Integer.valueOf(this.versionCode));
        localContentValues.put("ts", Long.valueOf(this.totalSize));
        localContentValues.put("du", this.downloadUrl);
        localContentValues.put("dt", Long.valueOf(this.downloadTime));
        localContentValues.put("iu", this.iconUrl);
        localContentValues.put("state", Integer.valueOf(this.state));
        localContentValues.put("pkg", this.pkg);
        localContentValues.put("c32", this.extra);
        localContentValues.put("mimeType", Integer.valueOf(this.mimeType));
        return localContentValues;
    }

    /**
     * Writes the new state and the descriptive columns to the row with this task's type and pkg;
     * du, dt, c32 and mimeType keep their stored values. A null or empty pkg returns at once,
     * leaving both the field and the table unchanged.
     */
    public synchronized void setState(Context context, int paramInt)
    {
        if (TextUtils.isEmpty(this.pkg))
        {
            return;
        }
        this.state = paramInt;
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("state", Integer.valueOf(paramInt));
        localContentValues.put("sId", Long.valueOf(this.sId));
        localContentValues.put("tn", this.taskName);
        localContentValues.put("ts", Long.valueOf(this.totalSize));
        localContentValues.put("tv", this.taskVersion);
        localContentValues.put("tvc", Integer.valueOf(this.versionCode));
        localContentValues.put("iu", this.iconUrl);
        String[] arrayOfString = new String[2];
        arrayOfString[0] = String.valueOf(this.type);
        arrayOfString[1] = this.pkg;
        LauncherProvider.update(context, CONTENT_URI, localContentValues, "type = ? and pkg = ?", arrayOfString);
    }

    @Override
    public int hashCode()
    {
        // Combines type and pkg, the same pair that keys the table: for type 1 the result is 31 *
        // 528 + pkg.hashCode(), which is 16368 plus that hash. pkg must not be null here.
        return 31 * (527 + this.type) + this.pkg.hashCode();
    }

    @Override
    public void writeToParcel(Parcel paramParcel, int paramInt)
    {
        // The order below is the parcel format, and the Parcel constructor must read the same
        // sequence.
        paramParcel.writeLong(this.sId);
        paramParcel.writeString(this.pkg);
        paramParcel.writeString(this.taskName);
        paramParcel.writeString(this.taskVersion);
        paramParcel.writeInt(this.versionCode);
        paramParcel.writeLong(this.totalSize);
        paramParcel.writeString(this.downloadUrl);
        paramParcel.writeLong(this.downloadTime);
        paramParcel.writeString(this.iconUrl);
        paramParcel.writeLong(this.progress);
        paramParcel.writeInt(this.state);
        paramParcel.writeInt(this.flag ? 1 : 0);
        paramParcel.writeInt(this.type);
        paramParcel.writeInt(this.mimeType);
        // progress and flag are written a second time; the Parcel constructor reads both copies
        paramParcel.writeLong(this.progress);
        paramParcel.writeInt(this.flag ? 1 : 0);
    }
}
