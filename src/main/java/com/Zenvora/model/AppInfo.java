/*
 * Base model for every app-like item the launcher shows. It holds the row ids for the APPS,
 * FAVORITES and FOLDER tables plus package, class, install time, theme icon name and version code.
 * It also keeps two bitmaps: icon, and badgeIcon, the one that may be masked. createLaunchIntent
 * builds a start intent from packageName and className, loadIcons fills both bitmaps from the
 * current theme, and recycleIcons frees them.
 */
package com.Zenvora.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.Zenvora.util.AppHelper;
import com.Zenvora.util.DebugLog;
import com.Zenvora.util.IconUtil;

import java.io.Serializable;

/**
 * 应用程序信息
 *
 */
public class AppInfo implements Serializable {

    //APPS表
    public int appId = -1;
    public String title;
    public String packageName;
    public String className;
    public long installTime;
    /**
     * Icon name inside the theme package; null or empty keeps the current icon and only rebuilds
     * badgeIcon.
     */
    public String iconPath;
    public int versionCode;//应用版本号

    //favorites表
    public int favoriteId = -1;
    //folder表
    public int folderId = -1;
    public int rank = -1;
    /** Where a drag started: 3 a widget, 2 an app the user can uninstall, else 0. */
    public int sourceType;

    public Bitmap icon;
    /**
     * May be the same Bitmap object as icon, so recycling one can invalidate the other.
     */
    public Bitmap badgeIcon;


    /**
     * 获取Intent
     */
    public final Intent createLaunchIntent() {
        // packageName and className must both be set; ComponentName rejects a null package.
        ComponentName cn = new ComponentName(packageName, className);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(cn);
        // FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-activity context, and
        // RESET_TASK_IF_NEEDED brings an existing task to the front as if freshly launched.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    /**
     * 装载图标
     */
    public final void loadIcons(Context context) {

        context.getPackageName().equals(AppHelper.getThemePkg(context));

        // Without a theme icon path, the current icon is kept and only the masked badge is rebuilt
        // from it. The old badge is recycled first unless it is the icon itself.
        if (iconPath == null || iconPath.equals("")) {
            if (badgeIcon != null && badgeIcon != icon) {
                badgeIcon.recycle();
            }
            badgeIcon = null;
            if (icon != null) {
                badgeIcon = IconUtil.applyMask(context, icon);
            }
        } else {
            if (icon != null) {
                icon.recycle();
            }
            icon = null;
            if (badgeIcon != null) {
                badgeIcon.recycle();
            }
            badgeIcon = null;
            // The icon is read from the theme package under iconPath.
            icon = IconUtil.loadAppIcon(context, AppHelper.getThemePkg(context), iconPath, this);
            // The masked badge is built only when the theme has no resource by that name and the
            // package is one of the three listed; otherwise badgeIcon is the icon object itself.
            if (!IconUtil.hasResource(context, AppHelper.getThemePkg(context),
                    iconPath) && packageName != null && ((
                    (packageName.equals("com.sina.weibo")
                            || (packageName.equals("com.tencent.mobileqq")
                            || (packageName.equals("com.tencent.mm")))))))
            {
                badgeIcon = IconUtil.applyMask(context, icon);
                DebugLog.log("markIcon==" + title);
                DebugLog.log("markIcon==" + iconPath);
            } else {
                badgeIcon = icon;
            }
        }

    }

    /**
     * The old bitmaps are replaced without being recycled; the caller keeps that responsibility.
     */
    public final void setIcons(Bitmap icon, Bitmap badgeIcon) {
        this.icon = icon;
        this.badgeIcon = badgeIcon;
    }

    public final void recycleIcons() {
        if (icon != null) {
            icon.recycle();
            icon = null;
        }
        if (badgeIcon != null) {
            badgeIcon.recycle();
            badgeIcon = null;
        }
    }
}
