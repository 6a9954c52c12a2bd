package com.Zenvora.launcher.view;

import com.Zenvora.launcher.bean.LocalWallpaper;

/** What the saved-wallpaper grid asks of its screen. */
public interface PaperActionListener {
    void showDetail(LocalWallpaper wallpaper, int pos);

    void requestSave(LocalWallpaper wallpaper);

    void hideLocalDetail();
}
