package com.Zenvora.launcher.view;

import com.Zenvora.launcher.bean.OnLineWallpaper;

/** The detail view's save of an online wallpaper to the gallery. */
public interface LocalDeleteListener {
    void saveOnlineWallpaper(OnLineWallpaper item, Boolean isLocalPaper);
}
