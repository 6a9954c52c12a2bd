package com.Zenvora.launcher.bean;

import android.graphics.Bitmap;

/** An item of the launcher: an app, a shortcut or a folder, with its place (LauncherSettings.Favorites' columns). */
public class ItemInfo {
	public long id = -1;
	public int itemType;
	public long container = -1;
	public int screen = -1;
	public int cellX = -1, cellY = -1;
	public CharSequence title;
	public String packName, clsName, iconName;
	public long extendId = -1;
	/** 1 when the app is hidden from the drawer. */
	public int hidden;
	public boolean isSytemApp;
	public Bitmap iconBitmap;
}
