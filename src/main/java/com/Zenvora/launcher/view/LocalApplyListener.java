package com.Zenvora.launcher.view;

import com.Zenvora.launcher.bean.OnLineWallpaper;

/** The detail view's apply of an online wallpaper (downloaded first). */
public interface LocalApplyListener {
    void onDownloadRequested(OnLineWallpaper item);
}
