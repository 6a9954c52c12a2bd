package com.Zenvora.launcher;

/** The wallpaper screen of the user's own works; unlike the store, closing it leaves the app running. */
public class MyProductionActivity extends WallpaperActivityBase {
}
