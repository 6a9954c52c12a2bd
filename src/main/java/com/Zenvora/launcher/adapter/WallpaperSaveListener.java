package com.Zenvora.launcher.adapter;

import com.Zenvora.launcher.bean.OnLineWallpaper;

/** An online wallpaper to save to the gallery. */
public interface WallpaperSaveListener {
    void saveOnlineWallpaper(OnLineWallpaper item, Boolean isLocalPaper);
}
