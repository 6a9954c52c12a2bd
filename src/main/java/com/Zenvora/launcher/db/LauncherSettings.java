/*
 * Column names, type codes and content URIs for the launcher's SQLite tables. Nested types group
 * these for app entries, desktop favorites, downloads and server-side applications.
 * BaseLauncherColumns holds the shared columns and the item and icon type codes; AllApps gets them
 * by extending it and Favorites by implementing it. Besides constants, only small helpers that
 * build URI strings are defined here.
 */
package com.Zenvora.launcher.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * SQLite表的信息
 */
public class LauncherSettings {

    /**
     * 所有应用程序数据
     */
    public interface AllApps extends BaseLauncherColumns {

        /**
         * Every URI in this class uses the authority com.Zenvora.launcher.settings, so a change to it
         * must be made in all of them.
         */
        public static final Uri ALLAPPS_URI = Uri.parse("content://com.Zenvora.launcher.settings/allapps");

        /**
         * Interface fields are implicitly public static final. This value equals
         * BaseLauncherColumns.CLASS_NAME, so both names refer to the same column string.
         */
        String CLASSNAME = "className";

        String PACKNAME = "packName";

        String HIDDEN = "hidden";

        String POSITION = "position";

        String EXTEND_ID = "extendId";
        //分类ID
        String COLUMN_CLASSIFY_ID = "classifyId";
        //分类名字
        String COLUMN_CLASSIFY_NAME = "classifyName";
        //父分类ID
        String COLUMN_PARENT_CLASSIFY_ID = "parentClassifyId";
        //安装时间
        String INSTALLTIME = "installtime";
        //打开次数
        String COLUMN_TIMES = "times";
    }

    /**
     * Favorites桌面数据
     */
    public static final class Favorites implements BaseLauncherColumns {

        /**
         * The notify flag is carried in the URI's query string. This constant and the next differ
         * only in notify=true versus notify=false.
         */
        public static final Uri CONTENT_URI = Uri.parse(
                "content://com.Zenvora.launcher.settings/favorites?notify=true");

        public static final Uri CONTENT_URI_NO_NOTIFICATION = Uri.parse(
                "content://com.Zenvora.launcher.settings/favorites?notify=false");

        public static final Uri SETTINGS_URI = Uri.parse(
                "content://com.Zenvora.launcher.settings/settings");

        public static Uri getContentUri(long id, boolean notify) {
            return Uri.parse("content://com.Zenvora.launcher.settings/favorites/" +
                    id + "?notify=" + notify);
        }

        /**
         * Builds the same URI with no id: notify true gives the same string as CONTENT_URI, and
         * false the same as CONTENT_URI_NO_NOTIFICATION.
         */
        public static Uri getUpdateScreenUri(boolean notify) {
            return Uri.parse("content://com.Zenvora.launcher.settings/favorites" +
                    "?notify=" + notify);
        }

        /**
         * tableName becomes the URI path exactly as given. For example, getTableUri(false,
         * "allapps") gives the ALLAPPS_URI path followed by ?notify=false.
         */
        public static Uri getTableUri(boolean notify, String tableName) {
            return Uri.parse("content://com.Zenvora.launcher.settings/" +
                    tableName + "?notify=" + notify);
        }

        public static final String CONTAINER = "container";
        public static final String SCREEN = "screen";
        public static final String CELLX = "cellX";
        public static final String CELLY = "cellY";
        public static final String SPANX = "spanX";
        public static final String SPANY = "spanY";

        //单双层桌面
        public static final String SINGLE_MODE = "single";
        public static final String DOUBLE_MODE = "double";

        /**
         * The appWidgetId of the widget
         */
        public static final String APPWIDGET_ID = "appWidgetId";

        //库内的icon名字
        static final String ICON_NAME = "iconName";

        //默认icon
        static final String DEFAULTICON = "defaultIcon";

        /**
         * @deprecated
         */
        @Deprecated
        static final String IS_SHORTCUT = "isShortcut";

        /**
         * Fields here declared without public, such as ICON_NAME, DEFAULTICON and DISPLAY_MODE,
         * can be used only by code in com.Zenvora.launcher.db.
         */
        static final String URI = "uri";

        static final String PACKAGENAME = "packageName";

        /**
         * Same string as AllApps.CLASSNAME and BaseLauncherColumns.CLASS_NAME.
         */
        static final String CLASSNAME = "className";

        static final String X = "x";

        static final String Y = "y";

        //桌面模式
        public static final String LAUNCHER_MDOE = "launcherMode";

        //显示模式
        static final String DISPLAY_MODE = "displayMode";

        /**
         * Negative codes for the CONTAINER column.
         */
        public static final int CONTAINER_DESKTOP = -100;
        public static final int CONTAINER_HOTSEAT = -101;
        public static final int CONTAINER_FOLDER = -102;

        /**
         * Favorites codes 2 to 5 and 1000 to 1002, together with BaseLauncherColumns' 0, 1 and 6,
         * make up one set of item type values. A new type therefore needs a value none of these
         * already use.
         */
        public static final int ITEM_TYPE_APPWIDGET = 4;
        public static final int ITEM_TYPE_FOLDER = 2;
        static final int ITEM_TYPE_LIVE_FOLDER = 3;
        public static final int ITEM_TYPE_NET_APPLICATION = 5;

        //右上角消息计数
        public static final String MESSAGE_COUNT = "msgCount";
        //记录消息版本号
        public static final String MESSAGE_VERSION = "msgVer";


        /**
         * Reuses the AllApps string, so changing it there also changes the column name used for
         * favorites.
         */
        public final static String EXTEND_ID = LauncherSettings.AllApps.EXTEND_ID;

        static final int ITEM_TYPE_WIDGET_CLOCK = 1000;
        static final int ITEM_TYPE_WIDGET_SEARCH = 1001;
        static final int ITEM_TYPE_WIDGET_PHOTO_FRAME = 1002;

    }

    /**
     * 基础的数据库信息
     */
    public interface BaseLauncherColumns extends BaseColumns {

        /**
         * Codes declared here are inherited by both AllApps and Favorites.
         */
        public static final int ITEM_TYPE_APPLICATION = 0;
        public static final int ITEM_TYPE_SHORTCUT = 1;

        public static final int ITEM_TYPE_CUSTOM_WIDGET = 6;

        //0：资源icon 1：位图icon 2：需要下载
        public static final int ICON_TYPE_RESOURCE = 0;
        public static final int ICON_TYPE_BITMAP = 1;
        public static final int ICON_TYPE_NEED_DOWNLOAD = 2;


        String TITLE = "title";
        String INTENT = "intent";
        String ITEM_TYPE = "itemType";
        String ICON_TYPE = "iconType";
        String ICON = "icon";
        String ICON_PACKAGE = "iconPackage";
        String ICON_RESOURCE = "iconResource";
        /**
         * Favorites declares its own package-private ICON_NAME with this same value. Inside
         * com.Zenvora.launcher.db, Favorites.ICON_NAME refers to that field.
         */
        String ICON_NAME = "iconName";
        /**
         * Same value as BaseColumns._ID, which this interface also inherits.
         */
        String ID = "_id";
        String CLASS_NAME = "className";
    }

    /**
     * 下载信息
     */
    public interface DownLoads {
        /**
         * Unlike the other column groups, DownLoads extends no base interface, so it has only
         * these five column names.
         */
        public static final Uri DOWNLOAD_URI = Uri.parse("content://com.Zenvora.launcher.settings/download");
        String NAME = "name";
        String TYPE = "type";
        String DOWNURL = "downurl";
        String ICONPATH = "iconpath";
        String FILEPATH = "filepath";
    }

    /**
     * 应用程序表字段
     */
    public static final class Application {

        /**
         * A final class rather than an interface. Its COLUMN_ID repeats the _id name without
         * inheriting BaseColumns.
         */
        public static final Uri CONTENT_URI = Uri.parse(
                "content://com.Zenvora.launcher.settings/application");

        public static final String COLUMN_ID = "_id";
        //名称
        public static final String COLUMN_TITLE = "title";
        //显示的icon
        public static final String COLUMN_ICON_URL = "iconUrl";
        //安装包下载地址
        public static final String COLUMN_APK_URL = "apkUrl";
        //文件大小
        public static final String COLUMN_SIZE = "size";
        //版本号
        public static final String COLUMN_VERSION_CODE = "vcode";
        //版本号字符串
        public static final String COLUMN_VERSION_NAME = "vname";
        //分类ID
        public static final String COLUMN_CLASSIFY_ID = "classifyId";
        //分类名字
        public static final String COLUMN_CLASSIFY_NAME = "classifyName";
        //父分类ID
        public static final String COLUMN_PARENT_CLASSIFY_ID = "parentClassifyId";
        //应用类别
        public static final String COLUMN_APP_TYPE = "appType";
        //软件的唯一标示
        public static final String COLUMN_PKG = "pkg";

        /**
         * 收藏到桌面的ID
         */
        public static final String COLUMN_FAVORITE_ID = "fid";

        /**
         * 服务器端的应用程序ID
         */
        public static final String COLUMN_SERVER_ID = "sid";

        /**
         * crc32校验码
         */
        public static final String COLUMN_CRC32 = "crc32";
    }


}
