/*
 * Loads drawables by name from a given package, falling back to this app's own, and makes icon
 * bitmaps scaled to AppUtil.iconSize square. decodeBitmap can add results to a shared LRU cache
 * keyed by name, and one background bitmap stays in a static field until recycleBackground frees
 * it. composeIcon clips an icon to a rounded square under an overlay, and the reload methods make
 * AppInfo objects rebuild their icons.
 */
package com.Zenvora.util;

import com.Zenvora.db.LauncherDao;
import com.Zenvora.model.FolderItem;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

import com.Zenvora.launcher.R;
import com.Zenvora.model.AppInfo;

import java.util.ArrayList;

public final class BitmapUtil {

	private static Bitmap cachedBackground;
	public static float defaultScale = 0;
	/**
	 * LruCache(100) without a sizeOf override counts entries, so it holds at most 100 bitmaps.
	 */
	public static LruCache bitmapCache = new LruCache(100);

	public static Bitmap getBackground(Context context) {
		if (cachedBackground != null) {
			return cachedBackground;
		} else {
			// A failed decode leaves the field null, so the next call tries again.
			cachedBackground = decodeBitmap(context, "m_bg", AppUtils.getUserPackageName(context), false, false, false);
			cachedBackground = scaleBitmap(cachedBackground, AppUtil.iconSize, AppUtil.iconSize);
		}
		return cachedBackground;
	}

	public static Bitmap loadBitmap(Context context, String resName) {
		Bitmap action = null;
		action = scaleBitmap(decodeBitmap(context, resName, AppUtils.getUserPackageName(context), false, false, false), AppUtil.iconSize, AppUtil.iconSize);
		return action;
	}

	/**
	 * Tries resName in pkg first; when it is absent or undecodable and skipDefault is false, tries
	 * this app's resources. If pkg's resources cannot be obtained, the exception is printed and
	 * null is returned without the fallback.
	 */
	public static Bitmap decodeBitmap(Context context, String resName, String pkg, boolean skipDefault, boolean putToCache, boolean noDensity) {
		Bitmap action = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		if(noDensity) {
			options.inScaled = false;
		}
		options.inInputShareable = true;
		try {
			Resources resources = context.getPackageManager().getResourcesForApplication(pkg);
			int id = resources.getIdentifier(resName, "drawable", pkg);
			if (id != 0) {
				action = BitmapFactory.decodeResource(resources, id, options);
			}

			if (action == null && !skipDefault) {
				id = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
				// This fallback passes no options, so noDensity does not apply to it.
				action = BitmapFactory.decodeResource(context.getResources(), id);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (putToCache && action != null) {
			bitmapCache.put(resName , action);
		}
		return action;
	}

	/**
	 * Stretches to exactly width by height, ignoring aspect ratio: 96x48 to 48x48 uses sx 0.5 and
	 * sy 1.0.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float sx = ((float) width / w);
		float sy = ((float) height / h);
		matrix.postScale(sx, sy); // 長和寬放大縮小的比例
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		return bitmap;
	}

	/**
	 * Parameters run top, bottom, left, right, unlike the Rect constructor.
	 */
	private static Rect createRect(int top, int bottom, int left, int right) {
		Rect rect = new Rect();
		rect.left = left;
		rect.right = right;
		rect.top = top;
		rect.bottom = bottom;
		return rect;
	}

	/**
	 * Falls back to create_folder when the name is not found or any step throws.
	 */
	public static Drawable loadDrawable(Context context, String resName, String pkg) {
		Drawable action = null;
		try {
			Resources resources = context.getPackageManager().getResourcesForApplication(pkg);
			int id = resources.getIdentifier(resName, "drawable", pkg);
			if (id != 0) {
				action = resources.getDrawable(id);
			} else {

				action = context.getResources().getDrawable(R.drawable.create_folder);
			}

		} catch (Exception e) {
			e.printStackTrace();
			action = context.getResources().getDrawable(R.drawable.create_folder);
		}
		return action;
	}

	/**
	 * A radius-20 rounded square is filled and src drawn over it with SRC_IN, keeping only src
	 * pixels inside the corners; that clip is copied inset 6 pixels per side, then action is
	 * stretched over the whole result. For a 100x100 src the clip covers 6 to 94 on both axes.
	 */
	public static Bitmap composeIcon(Bitmap src, Bitmap action) {
		Bitmap newBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());

		Bitmap newb = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas newCanvas = new Canvas(newb);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
		RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		newCanvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		newCanvas.drawRoundRect(rectF, 20, 20, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		newCanvas.drawBitmap(src, rect, rect, paint);

		Canvas canvas = new Canvas(newBitmap);
		canvas.drawBitmap(newb, BitmapUtil.createRect(6, newb.getHeight() - 6, 6, newb.getWidth() - 6), BitmapUtil.createRect(6, newb.getHeight() - 6, 6, newb.getWidth() - 6), null);
		canvas.drawBitmap(action, BitmapUtil.createRect(0, action.getHeight(), 0, action.getWidth()), BitmapUtil.createRect(0, canvas.getHeight(), 0, canvas.getWidth()), null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return newBitmap;
	}

	public static Bitmap toBitmap(Drawable drawable) {
		Bitmap bitmap = null;
		if (drawable == null) {
			return null;
		}
		// Only BitmapDrawable is supported; other Drawable types throw ClassCastException.
		bitmap = ((BitmapDrawable) drawable).getBitmap();
		bitmap = scaleBitmap(bitmap, AppUtil.iconSize, AppUtil.iconSize);
		return bitmap;

	}

	public static void recycleBackground() {
		if (cachedBackground != null) {
			cachedBackground.recycle();
			cachedBackground = null;
		}
	}

	public static void reloadAllIcons(Context context) {
		for (AppInfo appInfo : (ArrayList<AppInfo>) AppUtil.getInstance(context).getAllItems()) {
			appInfo.loadIcons(context);
		}
	}

	public static void reloadVisibleIcons(Context context) {
		// All apps from loadApps(0) are reloaded, but only folders among the visible items.
		for (AppInfo appInfo : (ArrayList<AppInfo>) LauncherDao.getInstance(context).loadApps(0)) {
			appInfo.loadIcons(context);
		}
		for (AppInfo appInfo : (ArrayList<AppInfo>) AppUtil.getInstance(context).getVisibleItems()) {
			// source type 4 marks a folder
			if(appInfo instanceof FolderItem) {
				appInfo.loadIcons(context);
			}
		}
	}
}
