/*
 * Sizes, builds and applies the launcher wallpaper through the platform WallpaperManager. Static
 * helpers turn display metrics into a desired wallpaper size and pass it to the system. An
 * instance built with a type runs on a worker thread: it renders PNGs for theme packages through
 * WallPaperUtil, applies the current theme's wallpaper, or both. The default theme instead uses
 * the bundled asset wallpaper.jpg, scaled to the screen by setWallPaperFromPapers. Context and
 * activity live in static fields shared by all instances, and results are written to SPUtil
 * settings, WallPaperUtil flags and an optional Handler message.
 */
package com.Zenvora.launcher.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;

import com.Zenvora.launcher.Constant;
import com.Zenvora.launcher.LauncherApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WallPaperManager implements Runnable {

	public static final int WALL_PAPER_SET_WIDTH = -38;
	public static final int WALL_PAPER_SET_STREAM = 100;
	public static final int WALL_PAPER_SET_BITMAP = 200;
	public static final int WALL_PAPER_SET_DIMEN = 300;
	/**
	 * Message code sent to mhandler 100 ms after justSetWallpaper ends, whether setting the
	 * wallpaper succeeded or failed.
	 */
	public static final int WALL_PAPER_LOADING_END = -20;

	/**
	 * setWallPaperFromPapers marks the wallpaper as scrollable only when the source bitmap is
	 * exactly this width and height.
	 */
	private static final float WALLPAGER_HEIGHT = 1280;
	/**
	 * Number of screen widths a non-large wallpaper spans.
	 */
	private static final float WALLPAPER_SCREENS_SPAN = 2;
	private static final float WALLPAGER_WIDTH = 2160;
	public static int THEME_PAPER_WIDTH = 0;
	private static WallPaperManager manager = null;
	/**
	 * Static, so each constructor that takes a context replaces it for every instance, including
	 * the one from getInstance, which sets none of its own.
	 */
	private static Context mContext;
	private Handler mhandler;
	private int mType;
	private String mPkg;
	private Bitmap bitmap = null;
	private static Activity mActivity;
	private static int screenSize;
	private static boolean sIsScreenLarge;
	private static int mWallpaperWidth;
	private static int mWallpaperHeight;
	public static int WALLPAPER_SRCOLL = 0;
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	private WallPaperManager() {}

	/**
	 * Lazily created instance with no handler and type 0; its work uses whatever static context
	 * and activity were stored last.
	 */
	public static WallPaperManager getInstance() {
		if (manager == null)
			manager = new WallPaperManager();
		return manager;
	}

	/**
	 * Replaces the shared static activity as well as storing this instance's handler.
	 */
	public WallPaperManager(Handler handler, Activity activity) {
		this.mhandler = handler;
		mActivity = activity;
	}

	/**
	 * Builds a worker for run(): type 0 renders theme PNGs, 1 sets the current theme wallpaper,
	 * and 2 does both in that order.
	 */
	public WallPaperManager(Context context, String packgeName, Handler mhandler, int type, Activity activity) {
		mContext = context;
		mPkg = packgeName;
		this.mhandler = mhandler;
		this.mType = type;
		mActivity = activity;
	}

	/**
	 * Both paths end in suggestDesiredDimensions; on API 11 and above that call runs on a
	 * background thread, so this returns before the hint is applied.
	 */
	public static void setWallpaperDimension(Context context, Activity launcher) {
		// API 10 and below size from the current Display width; newer versions use the
		// orientation-independent metrics, taken from the real metrics from API 17 on.
		if (Utils.getSDKVersionNumber() <= 10) {
			setWallpaperDimensionSupport(launcher, context);
		} else {
			setWallpaperDimension(launcher, context);
		}
	}

	/**
	 * Worked example: for 1920 by 1080, aspect ratio 1.7778 gives 0.3077 * 1.7778 + 1.0077, about
	 * 1.5547.
	 */
	private static float wallpaperTravelToScreenWidthRatio(int width, int height) {
		float aspectRatio = width / (float) height;

		// Linear interpolation between the portrait and landscape travel ratios
		return 0.30769226f * aspectRatio + 1.0076923f;
	}

	/**
	 * Returns the same ratio for every screen size; the arguments do not affect it.
	 */
	private static float wallpaperTravelToScreenHeightRatio(int width, int height) {
		return 1.1f;
	}

	/**
	 * Reads the screenLayout size bucket; only the large and xlarge buckets count, and the results
	 * are also kept in static fields.
	 */
	private static boolean isScreenLarge(Context context) {
		screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		sIsScreenLarge = screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;

		sIsScreenLarge = screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		return sIsScreenLarge;
	}

	/**
	 * Example: on a large 1920 by 1080 display the wallpaper is 1920 * 1.5547 = 2985 wide and 1920
	 * * 1.1 = 2112 high; on a normal 1280 by 720 phone it is max(1440, 1280) = 1440 wide and 1280
	 * high.
	 */
	@SuppressLint("NewApi")
	private static void setWallpaperDimension(Activity launcher, final Context context) {
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		if (Utils.getSDKVersionNumber() >= 17) {
			launcher.getWindowManager().getDefaultDisplay().getRealMetrics(mDisplayMetrics);
		} else {
			launcher.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		}
		final int maxDim = Math.max(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels);
		final int minDim = Math.min(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels);

		boolean sIsScreenLarge = isScreenLarge(launcher);

		if (sIsScreenLarge) {
			mWallpaperWidth = (int) (maxDim * wallpaperTravelToScreenWidthRatio(maxDim, minDim));
			mWallpaperHeight = (int) (maxDim * wallpaperTravelToScreenHeightRatio(maxDim, minDim));
		} else {
			mWallpaperWidth = Math.max((int) (minDim * WALLPAPER_SCREENS_SPAN), maxDim);
			mWallpaperHeight = maxDim;
		}

		// 向系统建议壁纸的期望大小
		new Thread("setWallpaperDimension") {
			@Override
			public void run() {
				WallpaperManager.getInstance(context).suggestDesiredDimensions(mWallpaperWidth, mWallpaperHeight);

			}
		}.start();
	}

	/**
	 * Synchronous path: twice the current display width by the display height, both taken in the
	 * current orientation.
	 */
	private static void setWallpaperDimensionSupport(Activity launcher, Context context) {
		WallpaperManager wpm = WallpaperManager.getInstance(context);
		Display d = launcher.getWindowManager().getDefaultDisplay();
		final boolean isPortrait = d.getWidth() < d.getHeight();
		final int width = isPortrait ? (int) (d.getWidth() * WALLPAPER_SCREENS_SPAN) : (int) (d.getWidth() * WALLPAPER_SCREENS_SPAN);
		final int height = isPortrait ? d.getHeight() : d.getHeight();
		wpm.suggestDesiredDimensions(width, height);
	}

	/**
	 * Scales to exactly newWidth by newHight without keeping the aspect ratio; 100 by 50 to 200 by
	 * 200 uses factors 2 and 4.
	 */
	public static Bitmap sBitmap(Bitmap bitmap, int newWidth, int newHight) {
		// 获得图片的宽高
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		return bitmap;
	}

	public void run() {
		// Any other type value does nothing.
		switch (mType) {
		case 0:
			justCreateWallpaper();
			break;
		case 1:
			justSetWallpaper();
			break;
		case 2:
			justCreateWallpaper();
			justSetWallpaper();
			break;
		}
	}

	/**
	 * Asks the package manager for activities answering WallPaperUtil.THEME_ACTION and renders a
	 * PNG for each one whose package has no PNG yet according to Utils.checkPngExist.
	 */
	public void justCreateWallpaper() {
		System.gc();
		Runtime.getRuntime().gc();
		Intent intent = new Intent(WallPaperUtil.THEME_ACTION);
		List<ResolveInfo> infolist = mContext.getPackageManager().queryIntentActivities(intent, PackageManager.GET_SIGNATURES);

		int N = infolist.size();

		for (int i = 0; i < N; i++) {
			Utils.clearMemery(mContext);
			ResolveInfo info = infolist.get(i);
			File file = Utils.checkPngExist(info.activityInfo.packageName);
			if (file == null)
				WallPaperUtil.getInWallPaperUtil(mContext).createPng(Utils.getPath(), info.activityInfo.packageName);
		}
	}

	/**
	 * Needs mContext already set; mPkg names the theme whose wallpaper is applied.
	 */
	public void justSetWallpaper() {
		Utils.clearAllMemery(mContext);

		// An empty theme or this launcher's own package means the default theme, taken from the
		// bundled asset wallpaper.jpg.
		if ("".equals(Constant.CURRENT_THEME) || mContext.getPackageName().equals(Constant.CURRENT_THEME)) {
			Bitmap bitmaps = null;
			try {
				bitmaps = BitmapFactory.decodeStream(mContext.getAssets().open("wallpaper.jpg"));
			} catch (IOException e) {
			}
			setWallPaperFromPapers(mContext, mActivity, bitmaps);
			return;
		}
		WallpaperManager mWallManager = WallpaperManager.getInstance(mContext);
		// Example: a 720-wide screen with WAPER_COUNT 2 asks for 3 * 720 = 2160 pixels.
		int width = WallPaperUtil.getWallWidth();
		int heigth = Constant.SCREEN_HEIGHT;
		try {
			mWallManager.suggestDesiredDimensions(width, heigth);
			File file = Utils.checkPngExist(mPkg);
			// A PNG already rendered for the theme is streamed straight to the system; only
			// without one is the bitmap rebuilt from the theme package.
			if (file != null) {
				InputStream inSt = new FileInputStream(file);
				try {
					if (inSt != null) {
						mWallManager.setStream(inSt);
					}
				} finally {
					inSt.close();
				}
			} else {
				bitmap = getSKinBitMap(mPkg);
				if (bitmap != null) {
					mWallManager.setBitmap(bitmap);
				} else {
					// Sends a missing bitmap to the catch below, which sets
					// PAPER_CHANGE_BY_SYSTEM.
					throw new IOException("theme wallpaper could not be decoded");
				}
			}
			SPUtil.getInstant(mContext).saveSettings(mContext, "WALLPAPER_SRCOLL", 1);
			SPUtil.getInstant(mContext).saveSettings(mContext, "WALLPAPER_TAG", 2);
		} catch (Exception e) {
			WallPaperUtil.PAPER_CHANGE_BY_SYSTEM = true;
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike, so a waiting UI is always told loading ended.
			if (mhandler != null)
				mhandler.sendEmptyMessageDelayed(WALL_PAPER_LOADING_END, 100);
		}
		// Saved before recycle, because a recycled bitmap can no longer be compressed.
		WallPaperUtil.getInWallPaperUtil(mContext).saveMyBitmap(Utils.getPath(), Settings.System.getString(mContext.getContentResolver(), "theme_pkg") , bitmap);
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	/**
	 * Returns null instead of propagating OutOfMemoryError, which justSetWallpaper then treats as
	 * a failed decode.
	 */
	private Bitmap getSKinBitMap(String mPkg) {
		Bitmap bitmap = null;
		try {
			bitmap = WallPaperUtil.getInWallPaperUtil(mContext).getSKinBitMap(Utils.getPath(), mPkg);
		} catch (OutOfMemoryError e) {}
		return bitmap;
	}

	/**
	 * Written by getScaleWallPaperBitMap and read afterwards by setWallPaperFromPapers, so that
	 * call must come first.
	 */
	private float w, h;
	private float scale;

	/**
	 * Scales the bitmap for the screen, records the scroll settings, suggests a size of the scaled
	 * width by Constant.SCREEN_HEIGHT, sets it and broadcasts wallpaperEndAction.
	 */
	public void setWallPaperFromPapers(Context context, Activity activity, Bitmap bitmap) {
		Utils.clearAllMemery(context);
		LauncherApplication launcher = (LauncherApplication) activity.getApplicationContext();
		WallpaperManager mWallManager = WallpaperManager.getInstance(context);
		Bitmap scaleBitmap = getScaleWallPaperBitMap(bitmap);
		if (scaleBitmap == null) {
			scaleBitmap = bitmap;
		}
		WallPaperUtil.PAPER_CHANGED = false;
		// Only a 2160 by 1280 source is saved as scrollable with tag 1; any other size sets
		// scrolling to 0 and leaves the tag unchanged.
		if (w == WALLPAGER_WIDTH && h == WALLPAGER_HEIGHT) {
			SPUtil.getInstant(context).saveSettings(context, "WALLPAPER_SRCOLL", 1);
			SPUtil.getInstant(context).saveSettings(context, "WALLPAPER_TAG", 1);
		} else {
			SPUtil.getInstant(context).saveSettings(context, "WALLPAPER_SRCOLL", 0);
		}

		try {
			WallPaperUtil.PAPER_CHANGE_BY_SYSTEM = false;
			// A negative height means the screen size was not read yet, so it is filled from the
			// display first.
			if (Constant.SCREEN_HEIGHT < 0) {
				getScreenHeight(activity);
			}
			mWallManager.suggestDesiredDimensions(scaleBitmap.getWidth(), Constant.SCREEN_HEIGHT);
			mWallManager.setBitmap(scaleBitmap);
			context.sendBroadcast(new Intent(com.Zenvora.launcher.Launcher.wallpaperEndAction));
			System.gc();
			Runtime.getRuntime().gc();
			// Checked before recycling because getScaleWallPaperBitMap may already have recycled
			// the source or returned it unchanged.
			if (!scaleBitmap.isRecycled()) {
				scaleBitmap.recycle();
			}
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		} catch (IOException e) {
			WallPaperUtil.PAPER_CHANGE_BY_SYSTEM = true;
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			WallPaperUtil.PAPER_CHANGE_BY_SYSTEM = true;
			context.sendBroadcast(new Intent(com.Zenvora.launcher.Launcher.wallpaperEndAction));
		}
	}

	public void getScreenHeight(Activity context) {
		Display d = context.getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);
		Constant.SCREEN_WIDTH = dm.widthPixels;
		Constant.SCREEN_HEIGHT = dm.heightPixels;
	}

	/**
	 * Sets w and h, then picks a uniform factor for four known resolutions; 720 by 1280 returns
	 * the input untouched.
	 */
	public Bitmap getScaleWallPaperBitMap(Bitmap bitmap) {
		System.gc();
		Runtime.getRuntime().gc();
		w = bitmap.getWidth();
		h = bitmap.getHeight();
		Matrix localMatrix = new Matrix();
		if ((Constant.SCREEN_WIDTH == WallPaperUtil.SCREEN_WIDTH_540) && (Constant.SCREEN_HEIGHT == 960)) {
			scale = 0.75f;
			localMatrix.postScale(scale, scale);
		} else if ((Constant.SCREEN_WIDTH == WallPaperUtil.SCREEN_WIDTH_480) && ((Constant.SCREEN_HEIGHT == 800) || (Constant.SCREEN_HEIGHT == 854))) {
			scale = 0.6666666666666666f;
			localMatrix.postScale(scale, scale);
		} else if ((Constant.SCREEN_WIDTH == WallPaperUtil.SCREEN_WIDTH_1080) && ((Constant.SCREEN_HEIGHT == 1920) || (Constant.SCREEN_HEIGHT == 1776))) {
			scale = 1.5f;
			localMatrix.postScale(scale, scale);
		} else if ((Constant.SCREEN_WIDTH == WallPaperUtil.SCREEN_WIDTH_720) && (Constant.SCREEN_HEIGHT == 1280)) {
			scale = 1f;
			localMatrix.postScale(scale, scale);
			return bitmap;
		} else {
			// Any other screen stretches the width to three screen widths and the height to one: a
			// 2160 by 1280 source on 600 by 1024 uses factors 1800 / 2160 and 1024 / 1280, giving
			// 1800 by 1024.
			localMatrix.postScale(Constant.SCREEN_WIDTH * 3 / w, Constant.SCREEN_HEIGHT / h);
		}
		Bitmap scaledBitmap = null;
		try {
			if (w < 0 || h < 0) {
				return bitmap;
			}
			scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) w, (int) h, localMatrix, true);
			return scaledBitmap;
		} catch (OutOfMemoryError e) {
			System.gc();
			Runtime.getRuntime().gc();
			return bitmap;
		} finally {
			// When a new bitmap was made, the source is recycled here, so the caller's bitmap is
			// no longer usable after a successful scale.
			if (scaledBitmap != null && scaledBitmap != bitmap && bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				System.gc();
				Runtime.getRuntime().gc();
			}
		}
	}

	/**
	 * The default theme is set synchronously on the calling thread; any other theme starts a type
	 * 1 worker without handler or activity.
	 */
	public void setWallPaperByTheme(String themePackage, Activity context) {
		if ("".equals(themePackage) || context.getPackageName().equals(themePackage)) {
			Bitmap bitmaps = null;
			try {
				bitmaps = BitmapFactory.decodeStream(context.getAssets().open("wallpaper.jpg"));
			} catch (IOException e) {
			}
			setWallPaperFromPapers(context, context, bitmaps);
			return;
		}
		// The worker takes its package from Constant.CURRENT_THEME, not from themePackage, so that
		// field must already name the theme.
		Thread mTPaperThread = new Thread(new WallPaperManager(context, Constant.CURRENT_THEME, null, 1, null));
		mTPaperThread.start();
	}

	/**
	 * Recycles every cached bitmap that is still live, then empties the map.
	 */
	public static void clearThemeIcon() {
		System.gc();
		Runtime.getRuntime().gc();
		Iterator<Map.Entry<String, Bitmap>> listIt = bitmapCache.entrySet().iterator();
		while (listIt.hasNext()) {
			Map.Entry<String, Bitmap> map = listIt.next();
			Bitmap bitmap = map.getValue();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		bitmapCache.clear();
	}
}
