package com.Zenvora.launcher.adapter;

import com.Zenvora.launcher.bean.OnLineWallpaper;

/** A downloaded online wallpaper to delete. */
public interface WallpaperDeleteListener {
    void requestDelete(OnLineWallpaper item, boolean confirm);
}
