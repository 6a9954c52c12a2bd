package com.Zenvora.launcher.util;

import android.app.Activity;

import com.Zenvora.launcher.bean.ItemInfo;

/** Ties a screen to the desktop item it works on. */
public class ShortcutHelper {

	/** The screen is titled with the item's name. */
	public static void bind(Activity activity, ItemInfo item) {
		activity.setTitle(item.title);
	}
}
