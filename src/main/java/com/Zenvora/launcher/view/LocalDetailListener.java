package com.Zenvora.launcher.view;

import com.Zenvora.launcher.bean.LocalWallpaper;

/** The detail view's apply (true) or delete (false) of a local wallpaper. */
public interface LocalDetailListener {
    void applyOrConfirm(LocalWallpaper wallpaper, boolean applyNow);
}
