package com.Zenvora.launcher.bean;

import android.content.ContentValues;
import android.graphics.Bitmap;

import com.Zenvora.launcher.db.LauncherSettings.Favorites;

/** An item of the launcher: an app, a shortcut or a folder, with its place (LauncherSettings.Favorites' columns). */
public class ItemInfo {
	public long id = -1;
	public int itemType;
	public long container = -1;
	public int screen = -1;
	public int cellX = -1, cellY = -1;
	public int spanX = 1, spanY = 1;
	public CharSequence title;
	public String packName, clsName, iconName;
	public long extendId = -1;
	/** 1 when the app is hidden from the drawer. */
	public int hidden;
	public boolean isSytemApp;
	public Bitmap iconBitmap;

	/** Writes the item's type and place into a favorites row. */
	public void onAddToDatabase(ContentValues values) {
		values.put(Favorites.ITEM_TYPE, itemType);
		values.put(Favorites.CONTAINER, container);
		values.put(Favorites.SCREEN, screen);
		values.put(Favorites.CELLX, cellX);
		values.put(Favorites.CELLY, cellY);
		values.put(Favorites.SPANX, spanX);
		values.put(Favorites.SPANY, spanY);
	}

	/** Lets go of what the item holds for its view; a plain item holds nothing. */
	public void unbind() {
	}
}
