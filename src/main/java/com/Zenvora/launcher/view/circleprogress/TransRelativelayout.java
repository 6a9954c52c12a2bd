/*
 * Shows a wallpaper split across three stacked image views and cross-fades between neighbouring
 * parts while scrolling. setImages compares the current and previous wallpaper paths from
 * preferences, and when the wallpaper changed it either shows part files already on disk or starts
 * a LoaderThread running PaperLoader. The loader shares this class's package-private fields and
 * reports back through mHandler to setImagesFastForPatitial or setImagesFastForDiy. Both of those
 * record PRE_PAPER_NAME, which the next setImages compares against.
 */
package com.Zenvora.launcher.view.circleprogress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Zenvora.launcher.Launcher;
import com.Zenvora.launcher.AppConfig;
import com.Zenvora.launcher.R;
import com.Zenvora.launcher.util.LogUtil;
import com.Zenvora.launcher.util.PreferenceHelper;
import com.Zenvora.launcher.util.ActivityUtil;
import com.Zenvora.launcher.util.BitmapCache;

import java.io.File;
import java.util.ArrayList;

public class TransRelativelayout extends RelativeLayout {

	private ImageView iv_1, iv_2, iv_3;// 在xml画好三个imageview ；
	/**
	 * Holds iv_1 to iv_3 at indexes 0 to 2, and init fills it each time it runs.
	 */
	private ArrayList arr = new ArrayList();

	private ViewGroup mView;

	String currentPaper;
	private String prePaper;
	boolean isDefaultPaper;

	/**
	 * Filled by setWallpaperPartsPath; index i holds the file shown in view i+1.
	 */
	String[] paths;// 将图片切成三部分，存储缓存的地方
	/**
	 * When this is null or has fewer than three entries, setImagesFastForPatitial reads the parts
	 * from paths.
	 */
	ArrayList<Bitmap> bitmaps;// 切割后位图的缓存

	private boolean mIsRandom;
	Context mContext;

	public TransRelativelayout(Context context) {
		super(context);
		mContext = context;
		init();

	}

	public TransRelativelayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();

	}

	public TransRelativelayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();

	}

	/**
	 * Runs from every constructor and again from releaseBitmaps to get fresh views.
	 */
	private void init() {

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		mView = (ViewGroup) View.inflate(mContext, R.layout.transview, null);
		iv_1 = (ImageView) mView.findViewById(R.id.iv_paper_1);
		iv_2 = (ImageView) mView.findViewById(R.id.iv_paper_2);
		iv_3 = (ImageView) mView.findViewById(R.id.iv_paper_3);
		arr.add(iv_1);
		arr.add(iv_2);
		arr.add(iv_3);

		this.addView(mView, layoutParams);
	}

	/**
	 * index wraps modulo 3 and must not be negative. For index 4 and phi 0.3, view 1 gets alpha
	 * 0.7, view 2 gets 0.3 and view 0 is hidden; a phi above 1 changes visibility only.
	 */
	public void onScroll(int index, float phi) {

		((ImageView) arr.get(index % 3)).setVisibility(View.VISIBLE);
		((ImageView) arr.get((index + 1) % 3)).setVisibility(View.VISIBLE);
		((ImageView) arr.get((index + 2) % 3)).setVisibility(View.INVISIBLE);

		if (phi <= 1) {
			((ImageView) arr.get(index % 3)).setAlpha(1 - phi);
			((ImageView) arr.get((index + 1) % 3)).setAlpha(phi);
		}
	}

	/**
	 * The no-argument Handler uses the Looper of the thread that builds this view, so the loader's
	 * messages are handled there.
	 */
	Handler mHandler = new PaperHandler(this);
	Bitmap orginBitmap;

	void setImagesFastForDiy(Bitmap tempBitmap) {
		LogUtil.log("====setImages currentPaper diy 666 : setImagesFastForDiy");

		LogUtil.log("====setImages currentPaper diy 777 : "
				+ (tempBitmap == null));
		{

			// Null or recycled bitmaps are skipped, leaving the old image, but the preferences
			// below are still written.
			setImageBitmapSafe(iv_1, tempBitmap);
			setImageBitmapSafe(iv_2, tempBitmap);
			setImageBitmapSafe(iv_3, tempBitmap);
		}

		{
			// The default wallpaper is recorded under its sdcard name, which is what setImages
			// compares against next time.
			PreferenceHelper
					.getInstance(mContext)
					.put(mContext,
							"PRE_PAPER_NAME",
							isDefaultPaper ? ActivityUtil.getSdcardPath() + File.separator
									+ "wallpaper_default.jpg" : currentPaper);
			PreferenceHelper.getInstance(mContext)
					.put(mContext, "STEUP_BY_THEME", false);

			if (mIsRandom) {
				Toast.makeText(mContext, R.string.set_default_wallpaper,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	void setImagesFastForPatitial() {

		Bitmap bitmap1, bitmap2, bitmap3;

		boolean diskCache = true;
		// Uses the loader's list only when it holds at least three entries; otherwise paths must
		// already be set.
		if (bitmaps == null || bitmaps.size() < 3) {
			diskCache = true;
		} else {
			diskCache = false;
		}

		LogUtil.log("====setImagesFast result , "
				+ (bitmaps == null ? "<3" : bitmaps.size()) + " " + diskCache);

		if (!diskCache) {

			bitmap1 = (Bitmap) bitmaps.get(0);

		} else {
			bitmap1 = BitmapFactory.decodeFile(paths[0]);
		}

		if (!diskCache) {

			bitmap2 = (Bitmap) bitmaps.get(1);
		} else {

			bitmap2 = BitmapFactory.decodeFile(paths[1]);
		}

		if (!diskCache) {

			bitmap3 = (Bitmap) bitmaps.get(2);
		} else {

			bitmap3 = BitmapFactory.decodeFile(paths[2]);
		}

		{

			LogUtil.log("====setImagesFast result , default path1==== , "
					+ paths[0] + "  "
					+ (bitmap1 == null ? false : !bitmap1.isRecycled()));
			LogUtil.log("====setImagesFast result , default path2==== , "
					+ paths[1] + "  "
					+ (bitmap2 == null ? false : !bitmap2.isRecycled()));
			LogUtil.log("====setImagesFast result , default path3==== , "
					+ paths[2] + "  "
					+ (bitmap3 == null ? false : !bitmap3.isRecycled()));
		}

		setImageBitmapSafe(iv_1, bitmap1);
		setImageBitmapSafe(iv_2, bitmap2);
		setImageBitmapSafe(iv_3, bitmap3);

		PreferenceHelper
				.getInstance(mContext)
				.put(mContext,
						"PRE_PAPER_NAME",
						isDefaultPaper ? ActivityUtil.getSdcardPath() + File.separator
								+ "wallpaper_default.jpg" : currentPaper);
		PreferenceHelper.getInstance(mContext)
				.put(mContext, "STEUP_BY_THEME", false);

		if (mIsRandom) {
			Toast.makeText(mContext, R.string.set_default_wallpaper,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * For a non-default /x/theme.png the parts are /x/theme_part1.jpg to _part3.jpg. The
	 * package-named default png keeps its parts beside it, and other defaults use the sdcard
	 * wallpaper_default_partN.jpg files.
	 */
	void setWallpaperPartsPath() {
		if (paths == null) {
			paths = new String[3];
		}

		if (isDefaultPaper) {
			if (currentPaper.endsWith("com.Zenvora.launcher.png")) {
				paths[0] = currentPaper.replace(currentPaper.substring(currentPaper.lastIndexOf(".")), "_part1.jpg"); //
																			// 将图片切成三部分，存储缓存的地方；
				paths[1] = currentPaper.replace(currentPaper.substring(currentPaper.lastIndexOf(".")), "_part2.jpg");
				paths[2] = currentPaper.replace(currentPaper.substring(currentPaper.lastIndexOf(".")), "_part3.jpg");
			} else {
				// 只替换文件名 "wallpaper_default.jpg" 中的后缀
				paths[0] = ActivityUtil.getSdcardPath() + File.separator + "wallpaper_default.jpg"
						.replace(".jpg", "_part1.jpg");
				// The replace binds to the literal before concatenation, so only the file name
				// changes, not the sdcard path.
				paths[1] = ActivityUtil.getSdcardPath() + File.separator + "wallpaper_default.jpg"
						.replace(".jpg", "_part2.jpg");
				paths[2] = ActivityUtil.getSdcardPath() + File.separator + "wallpaper_default.jpg"
						.replace(".jpg", "_part3.jpg");
			}
		} else {
			paths[0] = currentPaper.replace(currentPaper.substring(currentPaper
					.lastIndexOf(".")), "_part1.jpg");
			paths[1] = currentPaper.replace(currentPaper.substring(currentPaper
					.lastIndexOf(".")), "_part2.jpg");
			paths[2] = currentPaper.replace(currentPaper.substring(currentPaper
					.lastIndexOf(".")), "_part3.jpg");
		}
	}

	/**
	 * Caches the source image under the theme name and then recycles it, so the passed bitmap must
	 * not be shown afterwards. Parts are written as orginPath plus _partN.jpg only when exactly
	 * three exist, and null parts are skipped.
	 */
	void savePartitionResultToSdcard(String orginPath, Bitmap orginBitmap) { // 裁剪后把三块图片存储至本地

		BitmapCache.put(AppConfig.WALLPAPER_CACHE_DIR, ActivityUtil.getThemeName(),
				orginBitmap);
		ActivityUtil.recycleBitmap(orginBitmap);

		if (bitmaps == null || bitmaps.size() != 3) {
			LogUtil.log("====savePartitionResultToSdcard faiture , "
					+ (bitmaps == null ? "<3" : bitmaps.size()));
			return;
		}

		String newPath1 = orginPath + "_part1.jpg";
		String newPath2 = orginPath + "_part2.jpg";
		String newPath3 = orginPath + "_part3.jpg";

		if (bitmaps.get(0) != null) {
			ActivityUtil.saveBitmap(newPath1, bitmaps.get(0),
					"", false);
		}

		if (bitmaps.get(1) != null) {
			ActivityUtil.saveBitmap(newPath2, bitmaps.get(1),
					"", false);
		}

		if (bitmaps.get(2) != null) {
			ActivityUtil.saveBitmap(newPath3, bitmaps.get(2),
					"", false);
		}
	}

	// 将图片分割到三个imageView里
	public void setImages(final Launcher mActivity, boolean random) { // 设置切成三块了的图片

		mIsRandom = random;
		if (mIsRandom) {
			bitmaps = null;
		}

		currentPaper = (String) PreferenceHelper.getInstance(this.mContext).get( // 当前使用皮肤的地址
				this.mContext, "CURRENT_PAPER_NAME", "");
		// The fallback cannot equal currentPaper once checkPaperPath has added an extension, so
		// the first run counts as a change.
		prePaper = (String) PreferenceHelper.getInstance(this.mContext).get( // 上一次使用的皮肤的地址
				this.mContext, "PRE_PAPER_NAME", "PRE_PAPER_NAME");

		checkPaperPath();

		File tempFile = new File(currentPaper);

		// Proceeds only if the sdcard is available, the wallpaper changed or its file is invalid,
		// and the two papers are not both defaults. For example, two paths that both end in
		// wallpaper.jpg skip everything even if their folders differ.
		if (ActivityUtil.isSdcardAvailable()
				&& (!currentPaper.equals(prePaper) || !ActivityUtil.isFileValid(tempFile))
				&& (!isDeaultThemePaper(currentPaper) || !isDeaultThemePaper(prePaper))) {

			orginBitmap = null; // 重新换了新皮肤还是初始皮肤的话 ， 先把原来的皮肤位图 设置为null
			// releaseBitmaps rebuilds the views before recycling the old parts, so no attached
			// view shows a recycled bitmap.
			onTrimMemory(); // 释放当前的 三块图片
			releaseBitmaps();

			LogUtil.log("====setImages currentPaper , " + currentPaper);

			isDefaultPaper = isDeaultThemePaper();// 查看是不是初始化皮肤

			LogUtil.log("====setImages currentPaper error1");
			// Must follow the isDefaultPaper update, because both the part check below and the
			// loader read paths.
			setWallpaperPartsPath();

			final File file0 = new File(paths[0]);
			final File file1 = new File(paths[1]);
			final File file2 = new File(paths[2]);

			LogUtil.log("====setImages currentPaper error2");

			if (ActivityUtil.isFileValid(file0)   //只有有这三个图了 就直接setbitmap了
					&& ActivityUtil.isFileValid(file1) && ActivityUtil.isFileValid(file2)) {

				LogUtil.log("====setImages currentPaper error3");
				setImagesFastForPatitial();

			} else {

				if (file0.exists()) {
					file0.delete();
				}
				if (file1.exists()) {
					file1.delete();
				}
				if (file2.exists()) {
					file2.delete();
				}

				
				// 从这里开始切割
				Runnable paperRun = new PaperLoader(this, mActivity );
				LoaderThread pt = new LoaderThread(this , paperRun );
				pt.start();
			}
		}

	}

	/**
	 * Matches default names by suffix only, so a file with such a name in any directory counts.
	 */
	private boolean isDeaultThemePaper(String ppName) {

		if (ppName.endsWith("wallpaper_default.jpg")
				|| ppName.endsWith("wallpaper_default.png")
				|| ppName.endsWith("com.Zenvora.launcher_default.png")
				|| ppName.endsWith("wallpaper.jpg")
				|| ppName.endsWith("wallpaper.png")
				|| ppName.endsWith("com.Zenvora.launcher.png")) {
			return true;
		} else {

			return false;
		}
	}

	final boolean isDeaultThemePaper() {

		if (currentPaper.endsWith("wallpaper_default.jpg")
				|| currentPaper.endsWith("wallpaper_default.png")
				|| currentPaper.endsWith("com.Zenvora.launcher_default.png")
				|| currentPaper.endsWith("wallpaper.jpg")
				|| currentPaper.endsWith("wallpaper.png")
				|| currentPaper.endsWith("com.Zenvora.launcher.png")) {
			return true;
		} else {

			return false;
		}
	}

	public String getThemeWallpaperPath() {
		return ActivityUtil.getThemeWallpaperDir()
				+ ActivityUtil.getThemeName()
				+ ".png";
	}

	private void checkPaperPath() {

		// Adds .jpg to a path that has neither extension and saves it: /x/foo becomes /x/foo.jpg.
		if (!currentPaper.endsWith(".jpg") && !currentPaper.endsWith(".png")) {
			currentPaper += ".jpg";
			PreferenceHelper.getInstance(this.mContext).put(this.mContext,
					"CURRENT_PAPER_NAME", currentPaper);
		}
	}

	private void releaseBitmaps() {

		if (bitmaps != null) {
			// arr is cleared before init so it does not grow to six entries and onScroll does not
			// keep using removed views.
			removeAllViews();
			arr.clear();
			init();

			int listSize = bitmaps.size();
			for (int i = 0; i < listSize; i++) {
				ActivityUtil.recycleBitmap((Bitmap) bitmaps.get(i));
				LogUtil.log("====onTrimMemory , recycle i : " + i);
			}
			bitmaps = null;
		}
	}

	public void onTrimMemory() {

		{
			releaseImageView(iv_1);
			releaseImageView(iv_2);
			releaseImageView(iv_3);
		}
	}

	public void releaseImageView(ImageView imageView) {

		if (imageView != null) {
			Drawable d1 = imageView.getDrawable();
			if (d1 != null) {
				d1.setCallback(null);
			}
			d1 = imageView.getBackground();
			if (d1 != null) {
				d1.setCallback(null);
			}
		}
	}

	private void setImageBitmapSafe(ImageView imageView, Bitmap bm) {

		if (bm != null && !bm.isRecycled() && imageView != null) {
			imageView.setImageBitmap(bm);
		}
	}
}
