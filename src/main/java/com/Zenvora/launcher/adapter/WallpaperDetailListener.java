package com.Zenvora.launcher.adapter;

import com.Zenvora.launcher.bean.OnLineWallpaper;

import java.util.ArrayList;

/** An online wallpaper of a list to show in the detail view. */
public interface WallpaperDetailListener {
    void showDownloadDetail(ArrayList list, OnLineWallpaper wallpaper, int pos);
}
