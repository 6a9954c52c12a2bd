/*
 * Turns theme or app drawables into icon-sized bitmaps and shapes them with the theme's mask and
 * background. Resources are looked up by drawable name, first in a given package (usually the one
 * from AppHelper.getThemePkg) and then in the launcher's own resources. drawableToBitmap and
 * blendBitmaps share one static Canvas and Rect, so both lock on that canvas while drawing.
 * applyMask keeps the mask pixels and the background bitmap in static fields until recycle()
 * clears them, after which the next call decodes them again; reloadAll and reloadItems make items
 * rebuild their icons through AppInfo.loadIcons.
 */
package com.Zenvora.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.support.v4.util.LruCache;

import com.Zenvora.launcher.R;
import com.Zenvora.model.AppInfo;
import com.Zenvora.model.FolderItem;

import java.util.ArrayList;
import java.util.Iterator;

public final class IconUtil {
	public static float scale;
	/**
	 * Keyed by icon name; with no sizeOf override, LruCache counts each entry as 1, so it holds up
	 * to 100 bitmaps.
	 */
	public static LruCache bitmapCache;
	private static Bitmap cachedBgBitmap;
	private static Bitmap cachedSelectBitmap;
	/**
	 * ARGB values of the m_select mask in row-major order, filled on the first applyMask call and
	 * kept until recycle().
	 */
	private static int[] selectMaskPixels;
	/**
	 * One canvas reused for all drawing here; callers lock on it before pointing it at a new
	 * bitmap with setBitmap.
	 */
	private static final Canvas drawCanvas;
	private static final Rect tempBounds;

	/**
	 * Cuts the icon to the mask's shape, then blends it with the m_bg background. Example: a mask
	 * value of 0 at index i makes pixel i of the icon transparent, while any other mask value
	 * leaves the source color. Returns null for a null bitmap.
	 */
	public static Bitmap applyMask(Context context, Bitmap bitmap) {
		Bitmap result = null;
		if (bitmap != null) {
			Bitmap drawableToBitmap;
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// The mask is decoded and rendered through drawableToBitmap only once, then reused on
			// every later call.
			if (selectMaskPixels == null) {
				if (cachedSelectBitmap != null) {
					drawableToBitmap = cachedSelectBitmap;
				} else {
					drawableToBitmap = drawableToBitmap(loadDrawable(context, "m_select", AppHelper.getThemePkg(context), R.drawable.m_select), context);
					cachedSelectBitmap = drawableToBitmap;
				}
				int maskWidth = drawableToBitmap.getWidth();
				int maskHeight = drawableToBitmap.getHeight();
				selectMaskPixels = new int[(maskWidth * maskHeight)];
				drawableToBitmap.getPixels(selectMaskPixels, 0, maskWidth, 0, 0, maskWidth, maskHeight);
			}
			Bitmap createBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());
			// If the source is recycled, this array stays all zero, so only the background shows
			// in the result.
			int[] pixels = new int[(width * height)];
			if (!bitmap.isRecycled()) {
				bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			}
			// clear every pixel where the mask is fully transparent
			for (int i = 0; i < selectMaskPixels.length; i++) {
				// Pixels are matched by flat index, so the loop stops at whichever array is
				// shorter.
				if (i >= pixels.length) {
					break;
				}
				try {
					if (selectMaskPixels[i] == 0) {
						pixels[i] = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			createBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			// The background bitmap is decoded once and reused across calls.
			if (cachedBgBitmap != null) {
				bitmap = cachedBgBitmap;
			} else {
				result = drawableToBitmap(loadDrawable(context, "m_bg", AppHelper.getThemePkg(context), R.drawable.m_bg), context);
				cachedBgBitmap = result;
				bitmap = result;
			}
			// The result takes the background's size and config, with the masked icon drawn first
			// and the background drawn over it.
			result = blendBitmaps(createBitmap, bitmap);
		}
		return result;
	}

	/**
	 * Draws base and then overlay at the origin into a new bitmap sized and configured like
	 * overlay; any part of base beyond that size is clipped.
	 */
	private static Bitmap blendBitmaps(Bitmap base, Bitmap overlay) {
		Bitmap createBitmap;
		synchronized (drawCanvas) {
			createBitmap = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), overlay.getConfig());
			Canvas canvas = drawCanvas;
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			// Both flags are added to every draw on this canvas.
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			canvas.setBitmap(createBitmap);
			canvas.drawBitmap(base, 0.0f, 0.0f, paint);
			canvas.drawBitmap(overlay, 0.0f, 0.0f, paint);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		}
		return createBitmap;
	}

	/**
	 * Renders a drawable into an ARGB_8888 bitmap no larger than AppUtil.iconSize on either side.
	 * The drawable's own bounds are saved in tempBounds and put back afterwards, so other users of
	 * it keep their layout.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable, Context context) {
		Bitmap createBitmap;
		synchronized (drawCanvas) {
			int targetWidth = AppUtil.iconSize;
			int targetHeight = AppUtil.iconSize;
			// A PaintDrawable has no size of its own, so it is given the icon size.
			if (drawable instanceof PaintDrawable) {
				PaintDrawable paintDrawable = (PaintDrawable) drawable;
				paintDrawable.setIntrinsicWidth(targetWidth);
				paintDrawable.setIntrinsicHeight(targetHeight);
			} else if (drawable instanceof BitmapDrawable) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				// A density of 0 means the bitmap has none; targeting the display density makes
				// its intrinsic size come out in screen pixels.
				if (bitmapDrawable.getBitmap().getDensity() == 0) {
					bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
				}
			}
			int intrinsicWidth = drawable.getIntrinsicWidth();
			int intrinsicHeight = drawable.getIntrinsicHeight();
			// With no usable intrinsic size, the bitmap is drawn at the full icon size.
			if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
				intrinsicHeight = targetHeight;
			} else if (targetWidth < intrinsicWidth || targetHeight < intrinsicHeight) {
				// shrink to the icon size, keeping the aspect ratio
				float f = (((float) intrinsicWidth) * 1.0f) / ((float) intrinsicHeight);
				// Example with an icon size of 96: a 192x96 drawable gives ratio 2 and becomes
				// 96x48, a 96x192 one gives 0.5 and becomes 48x96, and a 200x200 one becomes
				// 96x96.
				if (intrinsicWidth > intrinsicHeight) {
					intrinsicHeight = (int) (((float) targetWidth) / f);
				} else if (intrinsicHeight > intrinsicWidth) {
					targetWidth = (int) (((float) targetHeight) * f);
					intrinsicHeight = targetHeight;
				} else {
					intrinsicHeight = targetHeight;
				}
			} else if (intrinsicWidth < targetWidth && intrinsicHeight < targetHeight) {
				// Smaller on both sides: keep the intrinsic size, so nothing is scaled up.
				targetWidth = intrinsicWidth;
			} else {
				// One side equals the icon size and the other fits, so the full icon size is used.
				intrinsicHeight = targetHeight;
			}
			createBitmap = Bitmap.createBitmap(targetWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = drawCanvas;
			canvas.setBitmap(createBitmap);
			tempBounds.set(drawable.getBounds());
			drawable.setBounds(0, 0, targetWidth, intrinsicHeight);
			drawable.draw(canvas);
			drawable.setBounds(tempBounds);
		}
		return createBitmap;
	}

	/**
	 * Finds the drawable named iconString, first in packageName's resources and then in the
	 * launcher's own, and returns null when neither has it.
	 */
	public static Bitmap loadAppIcon(Context context, String packageName, String iconString, AppInfo appInfo) {
		Bitmap bitmap = null;
		Resources resources;
		PackageManager packageManager = context.getPackageManager();
		try {
			resources = packageManager.getResourcesForApplication(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package isn't installed, the launcher's resources are used, though the name
			// is still looked up under packageName.
			resources = context.getResources();
		}
		int identifier = resources.getIdentifier(iconString, "drawable", packageName);
		if (identifier == 0) {
			resources = context.getResources();
			// For three names held in string resources, the activity's own icon from AppUtil is
			// used instead; activityInfo stays null if the component is not found.
			if (context.getString(R.string.weibo).equals(iconString) ||
					context.getString(R.string.mobileqq).equals(iconString) ||
					context.getString(R.string.mm).equals(iconString)) {
				DebugLog.log("title  :" + appInfo.title);
				ComponentName componentName = new ComponentName(appInfo.packageName, appInfo.className);
				ActivityInfo activityInfo;
				try {
					activityInfo = packageManager.getActivityInfo(componentName, 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					activityInfo = null;
				}
				return drawableToBitmap(AppUtil.getInstance(context).getIcon(activityInfo), context);
			}
			identifier = resources.getIdentifier(iconString, "drawable", context.getPackageName());
		}
		if (identifier != 0) {
			bitmap = drawableToBitmap(resources.getDrawable(identifier), context);
		}
		return bitmap;
	}

	/**
	 * Decodes the named drawable from packageName as ARGB_8888. When it is missing and
	 * skipFallback is false, the launcher's own resource of that name is decoded with default
	 * options. noScale turns off density scaling, and cache stores a non-null result in
	 * bitmapCache under iconString. Exceptions are printed, not thrown.
	 */
	public static Bitmap loadBitmap(Context context, String iconString, String packageName, boolean skipFallback, boolean cache, boolean noScale) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		if (noScale) {
			options.inScaled = false;
		}
		options.inInputShareable = true;
		try {
			Resources resourcesForApplication = context.getPackageManager().getResourcesForApplication(packageName);
			int identifier = resourcesForApplication.getIdentifier(iconString, "drawable", packageName);
			if (identifier != 0) {
				bitmap = BitmapFactory.decodeResource(resourcesForApplication, identifier, options);
			}
			// Reads as: nothing was decoded and the fallback is allowed.
			if (!(bitmap != null || skipFallback)) {
				identifier = context.getResources().getIdentifier(iconString, "drawable", context.getPackageName());
				bitmap = BitmapFactory.decodeResource(context.getResources(), identifier);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cache && bitmap != null) {
			bitmapCache.put(iconString, bitmap);
		}
		return bitmap;
	}

	/**
	 * Like loadBitmap with no fallback, scaling options or caching; returns null if the package or
	 * the drawable is missing.
	 */
	public static Bitmap loadBitmapFromPackage(Context context, String iconString, String packageName) {
		Bitmap decodeResource;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		options.inInputShareable = true;
		try {
			Resources resourcesForApplication = context.getPackageManager().getResourcesForApplication(packageName);
			int identifier = resourcesForApplication.getIdentifier(iconString, "drawable", packageName);
			decodeResource = identifier != 0 ? BitmapFactory.decodeResource(resourcesForApplication, identifier, options) : null;
		} catch (Exception e) {
			e.printStackTrace();
			decodeResource = null;
		}
		return decodeResource;
	}

	/**
	 * Loads the named theme drawable and stretches it to an iconSize square without keeping its
	 * aspect ratio; for example, 192x144 at an icon size of 96 scales by 0.5 and about 0.667.
	 * Returns null if nothing was found.
	 */
	public static Bitmap loadScaledBitmap(Context context, String iconString) {
		Bitmap bitmap = null;
		Bitmap loadBitmap = loadBitmap(context, iconString, AppHelper.getThemePkg(context), false, false, false);
		int targetWidth = AppUtil.iconSize;
		int targetHeight = AppUtil.iconSize;
		if (loadBitmap != null) {
			int width = loadBitmap.getWidth();
			int height = loadBitmap.getHeight();
			Matrix matrix = new Matrix();
			matrix.postScale(((float) targetWidth) / ((float) width), ((float) targetHeight) / ((float) height));
			bitmap = Bitmap.createBitmap(loadBitmap, 0, 0, width, height, matrix, true);
		}
		return bitmap;
	}

	/**
	 * Returns the theme package's drawable of that name, or the launcher's iconResource when the
	 * package lacks it; any exception, such as a missing package, yields null rather than the
	 * fallback.
	 */
	public static Drawable loadDrawable(Context context, String iconString, String packageName, int iconResource) {
		Drawable drawable = null;
		try {
			Resources resourcesForApplication = context.getPackageManager().getResourcesForApplication(packageName);
			int identifier = resourcesForApplication.getIdentifier(iconString, "drawable", packageName);
			drawable = identifier != 0 ? resourcesForApplication.getDrawable(identifier) : context.getResources().getDrawable(iconResource);
		} catch (Exception e) {
		}
		return drawable;
	}

	/**
	 * Drops the cached mask and background so the next applyMask decodes them again from the
	 * current theme package.
	 */
	public static void recycle() {
		if (cachedBgBitmap != null) {
			cachedBgBitmap.recycle();
			cachedBgBitmap = null;
		}
		if (cachedSelectBitmap != null) {
			cachedSelectBitmap.recycle();
			cachedSelectBitmap = null;
		}
		selectMaskPixels = null;
	}

	/**
	 * Has each item from AppUtil reload its icons through AppInfo.loadIcons.
	 */
	public static void reloadAll(Context context) {
		Iterator allIterator = AppUtil.getInstance(context).getAllItems().iterator();
		while (allIterator.hasNext()) {
			((AppInfo) allIterator.next()).loadIcons(context);
		}
		Iterator visibleIterator = AppUtil.getInstance(context).getVisibleItems().iterator();
		while (visibleIterator.hasNext()) {
			AppInfo appInfo = (AppInfo) visibleIterator.next();
			if (!(appInfo instanceof FolderItem)) {
				return;
			}
			appInfo.loadIcons(context);
		}
	}

	/**
	 * Reloads icons for the theme items only; a null list does nothing.
	 */
	public static void reloadItems(Context context) {
		ArrayList themeItems = AppUtil.getInstance(context).getThemeItems();
		if (themeItems != null) {
			Iterator themeIterator = themeItems.iterator();
			while (themeIterator.hasNext()) {
				((AppInfo) themeIterator.next()).loadIcons(context);
			}
		}
	}

	/**
	 * True only when pkg is installed and has a drawable named iconString.
	 */
	public static boolean hasResource(Context context, String pkg, String iconString) {
		PackageManager packageManager = context.getPackageManager();
		boolean hasResourceInPkg = false;
		try {
			hasResourceInPkg = packageManager.getResourcesForApplication(pkg).getIdentifier(iconString, "drawable", pkg) != 0;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return hasResourceInPkg;
	}

	static {
		scale = 0.0f;
		bitmapCache = new LruCache(100);
		drawCanvas = new Canvas();
		tempBounds = new Rect();
	}
}
