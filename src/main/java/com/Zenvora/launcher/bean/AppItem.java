/*
 * Holds one launcher entry, an app or a folder: component names, icon bitmaps, grid cell and span,
 * and the folders that hold it. getIntent builds a launch intent from pkgName and clsName, and
 * convertToShortcut copies the display fields into a new Shortcut. clear and
 * notiflyIconChangedIcon recycle icon bitmaps before dropping or replacing them. setIcon and
 * convertToShortcut pass bitmaps by reference, so recycling here also affects any other holder of
 * the same bitmap.
 */
package com.Zenvora.launcher.bean;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.Zenvora.launcher.util.ThemeUtil;
import com.Zenvora.launcher.view.Folder;

import java.io.Serializable;

public class AppItem implements Serializable {
    /**
     * Values kept in state; a new item starts as APP.
     */
    public static final int FOLDER = 1;
    public static final int APP = 2;
    public static final int HIDDEN = 0;

    private static final long serialVersionUID = 9136071900500775391L;
    public int aid = -1;
    public int sid = -1;

    public int fid = -1;
    public String title;
    public String pkgName = "";
    public String clsName;
    public Bitmap icon;

    /**
     * A cell of -1 means no grid position has been set; the span starts at one by one.
     */
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public long installTime;
    public String iconName;
    public int state = APP;
    public int index;
    public int sortIndex;
    public Folder parentItem;
    public Folder parentWorkItem;
    public boolean isPressedState = false;
    public int color;
    public Bitmap markIcon;

    public int isInAppsFolder = -1;
    public int originId = -1;

    public int verCode;
    public String verName;

    public int isFrom;
    /**
     * Builds a new intent on each call; the component needs clsName, while pkgName starts as an
     * empty string. NEW_TASK lets a non-Activity context start it.
     */
    public Intent getIntent() {
        ComponentName cn = new ComponentName(pkgName, clsName);
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setComponent(cn);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return mainIntent;
    }

    /**
     * Keeps the given bitmap reference as it is; the context argument is not read.
     */
    public void setIcon(Bitmap tIcon, Context context) {
        icon = tIcon;
    }

    /**
     * Recycles and nulls both bitmaps, so a second call does nothing.
     */
    public void clear(){
        if(null != icon) {
            icon.recycle();
            icon = null;
        }
        if(null != markIcon) {
            markIcon.recycle();
            markIcon = null;
        }
    }

    /**
     * When iconName is null or empty, the current icon is kept; otherwise the old bitmap is
     * recycled before ThemeUtil loads the new one from path.
     */
    public void notiflyIconChangedIcon(Context context, String path){
        if(iconName != null && !"".equals(iconName)){
            if(icon != null){
                icon.recycle();
                icon = null;
            }
            icon = ThemeUtil.getInstant(context).getBitmap(path, iconName);
        }
    }


    /**
     * The span is reset to one by one. Cell, state and ids are not copied, and icon and parentItem
     * are shared by reference.
     */
    public Shortcut convertToShortcut(){
        Shortcut s = new Shortcut();
        s.iconName = iconName;
        s.clsName = clsName;
        s.icon = icon;
        s.pkgName = pkgName;
        s.spanX = 1;
        s.spanY = 1;
        s.title = title;
        s.parentItem = parentItem;
        return s;
    }

    @Override
    public String toString() {
        // parentWorkItem, color, markIcon, verCode and verName are left out of this text.
        return "AppItem [aid=" + aid + ", sid=" + sid + ", fid=" + fid
                + ", title=" + title + ", pkgName=" + pkgName + ", clsName="
                + clsName + ", icon=" + icon + ", cellX=" + cellX + ", cellY="
                + cellY + ", spanX=" + spanX + ", spanY=" + spanY
                + ", installTime=" + installTime + ", iconName=" + iconName
                + ", state=" + state + ", index=" + index + ", sortIndex="
                + sortIndex + ", parentItem=" + parentItem
                + ", isPressedState=" + isPressedState + ", isInAppsFolder="
                + isInAppsFolder + ", isFrom=" + isFrom + ", originId="
                + originId + "]";
    }
}
