/*
 * Loads a theme package's wallpaper drawable, stretches it onto a bitmap several screens wide, and
 * caches the result as a PNG named after the package. A single instance is shared, and each
 * getInWallPaperUtil call replaces its static context. Steps must run in order: getWallWidth(int)
 * snaps the screen width to a supported width, getWallPaperName maps that to a drawable name and
 * sets WAPER_COUNT, and getSKinBitMap then uses WAPER_COUNT for the output width. WAPER_COUNT,
 * WALLPAPERNAME and the PAPER flags are static and also read and written by WallPaperManager.
 */
package com.Zenvora.launcher.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.Zenvora.launcher.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class WallPaperUtil {

	private static WallPaperUtil mPaperUtil = null;

	public static final String PATH = "/data/data/com.yoo.launcher/";
	public static final String YOO_CHCEL_DIRECTORY = ".yoo";
	public static final String THEME_ACTION = "com.Zenvora.launcher.launcherrex.theme";
	public static final String THEME_NAME_320 = "wallpaper_small";
	public static final String THEME_NAME_480 = "wallpaper";
	public static final String THEME_NAME_540 = "wallpaper_540_960";
	public static final String THEME_NAME_720 = "wallpaper_720_1280";
	public static final int SCREEN_WIDTH_320 = 320;
	public static final int SCREEN_WIDTH_480 = 480;
	public static final int SCREEN_WIDTH_540 = 540;
	public static final int SCREEN_WIDTH_720 = 720;
	public static final int SCREEN_WIDTH_1080 = 1080;
	private static Context mContext;
	/**
	 * -1 means not chosen yet; the output width is (WAPER_COUNT + 1) screen widths.
	 */
	public static int WAPER_COUNT = -1;
	/**
	 * Zero until getWallWidth(int) runs; getSKinBitMap computes it only on first use.
	 */
	int wallWidth;

	public static int WALL_SCROLL_MODE = 0;
	public static String WALLPAPERNAME = "";
	public static boolean PAPER_CHANGED = false;
	/**
	 * WallPaperManager sets this true when applying a wallpaper fails and false just before it
	 * tries.
	 */
	public static boolean PAPER_CHANGE_BY_SYSTEM = true;

	/**
	 * Replaces the static context on each call, even when the instance already exists.
	 */
	public static WallPaperUtil getInWallPaperUtil(Context context) {
		mContext = context;
		if (mPaperUtil == null)
			mPaperUtil = new WallPaperUtil();
		return mPaperUtil;
	}

	/**
	 * Example: a 480-wide screen gives count 3 and 4 * 480 = 1920; a 720-wide screen gives count 2
	 * and 3 * 720 = 2160. Once set, the count is not recomputed here.
	 */
	public static int getWallWidth() {
		if (WAPER_COUNT == -1) {
			switch (Constant.SCREEN_WIDTH) {
			case SCREEN_WIDTH_320:
			case SCREEN_WIDTH_480:
				WAPER_COUNT = 3;
				break;
			default:
				WAPER_COUNT = 2;
				break;
			}
		}
		return (WAPER_COUNT + 1) * Constant.SCREEN_WIDTH;
	}

	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Returns without writing anything when the package has no matching drawable; otherwise saves
	 * the PNG under Utils.getPath() and recycles the bitmap.
	 */
	public void createPng(String targetPath, String packageName) {
		System.gc();
		Runtime.getRuntime().gc();

		Bitmap bitmap = getSKinBitMap(targetPath, packageName);
		if (bitmap == null) {
			return;
		}
		saveMyBitmap(Utils.getPath(), packageName, bitmap);
		bitmap.recycle();
	}

	/**
	 * Creates only the last directory level, overwrites any existing pkgName.png, and returns null
	 * on any exception; a null pkgName gives a file named null.png through string concatenation.
	 */
	public File saveMyBitmap(String targetPath, String pkgName, Bitmap bitmap) {
		File f = null;
		File file = new File(targetPath);
		if (!file.exists())
			file.mkdir();
		f = new File(file, pkgName + ".png");
		FileOutputStream fOut = null;
		try {
			f.createNewFile();
			fOut = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (Exception e) {
			f = null;
			if (fOut != null) {
				try {
					fOut.close();
				} catch (Exception ignored) {
				}
			}
		}
		return f;
	}

	private int[] allWidth = { 320, 480, 540, 720 };

	/**
	 * Supported widths return Constant.SCREEN_WIDTH rather than the argument. Other widths snap to
	 * a nearby entry: for 600, temp reaches 600 + 90 = 690 at 720, which is below 720, so the
	 * result is 540; 1080 exceeds the last entry and gives 720; 200 gives 320.
	 */
	public int getWallWidth(int screenWidth) {
		// 如果在这之内，直接返回
		switch (screenWidth) {
		case 320:
		case 480:
		case 540:
		case 720:
			wallWidth = Constant.SCREEN_WIDTH;
			break;
		default:
			// allWidth 中的数据必须是从小到大
			// 将最小宽度设置成起始宽度
			int startWidth = allWidth[0];
			for (int i = 0; i < allWidth.length; i++)
			{
				// 中心宽度
				int half = (allWidth[i] - startWidth) / 2;
				startWidth = allWidth[i];
				int temp = screenWidth + half;
				if (temp < startWidth) {
					wallWidth = allWidth[i != 0 ? i - 1 : i];
					break;
				} else if (i == allWidth.length - 1 && temp > startWidth) {
					wallWidth = allWidth[i];
				}
			}
			break;
		}
		return wallWidth;
	}

	/**
	 * Tries the drawable for the snapped width first, then, only on 540-wide screens, the 720
	 * drawable, then the plain wallpaper drawable on any screen. isNull true means there is no
	 * fallback to the launcher's own resources.
	 */
	public Bitmap getSKinBitMap(String KEY, String mPavkageName) {
		System.gc();
		Runtime.getRuntime().gc();
		if (wallWidth == 0) {
			getWallWidth(Constant.SCREEN_WIDTH);
		}

		WALLPAPERNAME = getWallPaperName(wallWidth);

		Bitmap bitmap = getBitmap(mContext, WALLPAPERNAME, mPavkageName, true, true, true);
		if (bitmap == null) {
			if (Constant.SCREEN_WIDTH == 540) {
				bitmap = getBitmap(mContext, THEME_NAME_720, mPavkageName, true, true, true);
				WALLPAPERNAME = THEME_NAME_720;
			}
			if (bitmap == null) {
				bitmap = getBitmap(mContext, THEME_NAME_480, mPavkageName, true, true, true);
				WALLPAPERNAME = THEME_NAME_480;
			}
		}
		if (bitmap == null) {
			return null;
		}
		// Example: a 720 screen with count 2 gives a 2160-wide output.
		int outWidth = Constant.SCREEN_WIDTH * (WAPER_COUNT + 1);
		Bitmap outmap = null;
		Matrix matrix = new Matrix();
		float scale;
		try {
			// 1080 screens scale the drawable itself by 1.5 instead of allocating a new
			// canvas-sized bitmap.
			if (Constant.SCREEN_WIDTH == 1080 && ((Constant.SCREEN_HEIGHT == 1920) || (Constant.SCREEN_HEIGHT == 1776))) {
				scale = 1.5f;
				matrix.postScale(scale, scale);
				outmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			} else {
				outmap = Bitmap.createBitmap(outWidth, Constant.SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
			}
		} catch (OutOfMemoryError e) {
			if (Constant.SCREEN_WIDTH == 1080 && ((Constant.SCREEN_HEIGHT == 1920) || (Constant.SCREEN_HEIGHT == 1776))) { // 1080
				scale = 1.5f;
				matrix.postScale(scale, scale);
				outmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			} else {
				// The retry uses RGB_565, which takes 2 bytes per pixel instead of 4.
				outmap = Bitmap.createBitmap(outWidth, Constant.SCREEN_HEIGHT, Bitmap.Config.RGB_565);
			}
		}
		Canvas localCanvas = new Canvas(outmap);
		Rect src = new Rect();
		Rect dst = new Rect();
		int inWidth = bitmap.getWidth();
		// With two extra screens but the 480 or 320 drawable, only the left three quarters are
		// drawn, so 1920 source pixels become 1440.
		if ((WAPER_COUNT == 2) && (WALLPAPERNAME.equals(THEME_NAME_480) || WALLPAPERNAME.equals(THEME_NAME_320))) {
			inWidth = inWidth / 4 * 3;
		}
		int top = 0;
		int bottom = bitmap.getHeight();
		// 480-wide screens crop the source vertically around its centre: a 960-high image on an
		// 800-high screen draws rows 80 to 880.
		if (Constant.SCREEN_WIDTH == SCREEN_WIDTH_480) {
			int temp = bitmap.getHeight() - Constant.SCREEN_HEIGHT;
			top = temp / 2;
			bottom = Constant.SCREEN_HEIGHT + top;
		}
		src.left = 0;
		src.top = top;
		src.right = inWidth;
		src.bottom = bottom;

		dst.left = 0;
		dst.top = 0;
		dst.right = outWidth;
		dst.bottom = Constant.SCREEN_HEIGHT;
		localCanvas.drawBitmap(bitmap, src, dst, null);
		localCanvas.save(Canvas.ALL_SAVE_FLAG);
		localCanvas.restore();
		// Writes the PNG into the KEY directory and recycles the source; the caller owns the
		// returned bitmap.
		saveMyBitmap(KEY, mPavkageName, outmap);
		if(null != bitmap){
			bitmap.recycle();
		}
		return outmap;
	}

	/**
	 * An unknown width keeps the previous WALLPAPERNAME and sets the count to 2.
	 */
	public String getWallPaperName(int width) {
		switch (width) {
		case SCREEN_WIDTH_320:
			WALLPAPERNAME = THEME_NAME_320;
			WAPER_COUNT = 3;
			break;
		case SCREEN_WIDTH_480:
			WALLPAPERNAME = THEME_NAME_480;
			WAPER_COUNT = 3;
			break;
		case SCREEN_WIDTH_540:
			WALLPAPERNAME = THEME_NAME_540;
			WAPER_COUNT = 2;
			break;
		case SCREEN_WIDTH_720:
			WALLPAPERNAME = THEME_NAME_720;
			WAPER_COUNT = 2;
			break;
		default:
			WAPER_COUNT = 2;
			break;
		}
		return WALLPAPERNAME;
	}

	/**
	 * Resolves the drawable by name inside another package's resources; with needScale set,
	 * inScaled false keeps the original pixel size instead of applying density scaling. isNull
	 * false falls back to a same-named drawable in this app, and any exception, such as a missing
	 * package, yields null.
	 */
	public static Bitmap getBitmap(Context mContext, String name, String packageName, boolean isNull, boolean isDestory, boolean needScale) {
		Bitmap bitmap = null;
		BitmapFactory.Options localOptions = new BitmapFactory.Options();
		localOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		localOptions.inPurgeable = true;
		if (needScale) {
			localOptions.inScaled = false;
		}
		localOptions.inInputShareable = true;
		int id = 0;
		try {
			Resources rs = mContext.getPackageManager().getResourcesForApplication(packageName);
			id = rs.getIdentifier(name, "drawable", packageName);
			if (id != 0) {
				bitmap = BitmapFactory.decodeResource(rs, id, localOptions);
			}
			if (bitmap == null) {
				if (!isNull) {
					id = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
					bitmap = BitmapFactory.decodeResource(mContext.getResources(), id);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bitmap;
	}

}
