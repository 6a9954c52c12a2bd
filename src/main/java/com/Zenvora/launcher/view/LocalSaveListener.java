package com.Zenvora.launcher.view;

import com.Zenvora.launcher.bean.OnLineWallpaper;

/** The detail view's delete of a downloaded online wallpaper. */
public interface LocalSaveListener {
    void requestDelete(OnLineWallpaper item, boolean confirm);
}
