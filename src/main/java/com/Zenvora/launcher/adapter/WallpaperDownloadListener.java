package com.Zenvora.launcher.adapter;

import com.Zenvora.launcher.bean.OnLineWallpaper;

/** An online wallpaper to download and apply. */
public interface WallpaperDownloadListener {
    void onDownloadRequested(OnLineWallpaper item);
}
