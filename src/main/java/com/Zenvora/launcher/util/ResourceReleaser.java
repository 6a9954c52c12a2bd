package com.Zenvora.launcher.util;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Lets go of the pictures a closing screen kept in memory. */
public class ResourceReleaser {
    public static void release(Activity activity) {
        ImageLoader.getInstance().clearMemoryCache();
    }
}
