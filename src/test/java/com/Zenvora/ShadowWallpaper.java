package com.Zenvora;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStream;

/**
 * The device's wallpaper service. Robolectric 4.18.1's own shadow of WallpaperManager names
 * android.app.wallpaper.WallpaperDescription, which SDK 35 lacks, so loading it fails; this one keeps the
 * wallpaper, its desired size and its offsets.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaper {
    public static Bitmap wallpaper;
    public static int desiredWidth = -1;
    public static int desiredHeight = -1;
    public static float offsetX;

    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        wallpaper = bitmap;
    }

    @Implementation
    protected void setStream(InputStream stream) {
        wallpaper = BitmapFactory.decodeStream(stream);
    }

    @Implementation
    protected void suggestDesiredDimensions(int width, int height) {
        desiredWidth = width;
        desiredHeight = height;
    }

    @Implementation
    protected int getDesiredMinimumWidth() {
        return desiredWidth;
    }

    @Implementation
    protected int getDesiredMinimumHeight() {
        return desiredHeight;
    }

    @Implementation
    protected void setWallpaperOffsets(IBinder token, float x, float y) {
        offsetX = x;
    }

    @Implementation
    protected void setWallpaperOffsetSteps(float x, float y) {
    }
}
