package com.Zenvora.launcher.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.Zenvora.util.IconUtil;

import java.util.HashMap;

/**
 * Theme resources by name: a drawable, bitmap or colour of the theme package, else the launcher's
 * own. Loading goes through the home design's IconUtil; bitmaps are kept by package and name.
 */
public class ThemeUtil {
	private static ThemeUtil instance;
	private final Context mContext;
	private final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	private ThemeUtil(Context context) {
		mContext = context.getApplicationContext();
	}

	public static ThemeUtil getInstant(Context context) {
		if (instance == null) instance = new ThemeUtil(context);
		return instance;
	}

	/** The theme's drawable of that name, else the resource defRes (none when 0). */
	public Drawable getDrawable(Context context, String name, String themePkg, int defRes) {
		Drawable drawable = themePkg == null ? null : IconUtil.loadDrawable(context, name, themePkg, defRes);
		if (drawable == null && defRes != 0) drawable = context.getResources().getDrawable(defRes);
		return drawable;
	}

	/** The theme's bitmap of that name, else the launcher's drawable of that name, or null. */
	public Bitmap getBitmap(String themePkg, String name) {
		String key = themePkg + name;
		Bitmap bitmap = bitmaps.get(key);
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = IconUtil.loadBitmap(mContext, name, themePkg == null ? mContext.getPackageName() : themePkg, false, false, false);
			if (bitmap != null) bitmaps.put(key, bitmap);
		}
		return bitmap;
	}

	public void putBitmap(String key, Bitmap bitmap) {
		bitmaps.put(key, bitmap);
	}

	/** The theme's colour of that name, else the launcher's, else black. */
	public int getColor(String name, Context context) {
		String pkg = android.provider.Settings.System.getString(context.getContentResolver(), "theme_pkg");
		try {
			android.content.res.Resources res = context.getPackageManager().getResourcesForApplication(pkg);
			int id = res.getIdentifier(name, "color", pkg);
			if (id != 0) return res.getColor(id);
		} catch (Exception e) {
		}
		int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
		return id == 0 ? 0xff000000 : context.getResources().getColor(id);
	}

	public void clearThemeBitmap(String key) {
		bitmaps.clear();
	}

	public void clearThemeDrawable(String key) {
		bitmaps.clear();
	}
}
