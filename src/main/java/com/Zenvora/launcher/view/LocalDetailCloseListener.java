package com.Zenvora.launcher.view;

import com.Zenvora.launcher.bean.LocalWallpaper;

/** The detail view's save of a local wallpaper to the gallery. */
public interface LocalDetailCloseListener {
    void saveLocalWallpaper(LocalWallpaper item, boolean isLocalPaper);
}
