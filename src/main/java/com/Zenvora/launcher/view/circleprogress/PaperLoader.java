/*
 * Does the slow part of a wallpaper change off the UI thread by picking a source image for the
 * owner's currentPaper and filling the owner's bitmaps and orginBitmap fields. It then sends a
 * code to the owner's handler so the views are set there, and for split images it writes the parts
 * to disk. A missing wallpaper file falls back to the theme wallpaper, its stored parts, the
 * bundled asset or a cached bitmap.
 */
package com.Zenvora.launcher.view.circleprogress;

import android.graphics.BitmapFactory;
import android.util.Log;

import com.Zenvora.launcher.Launcher;
import com.Zenvora.launcher.util.LogUtil;
import com.Zenvora.launcher.util.PreferenceHelper;
import com.Zenvora.launcher.util.ActivityUtil;
import com.Zenvora.launcher.util.BitmapCache;
import com.Zenvora.launcher.util.ImageSplitter;

import java.io.File;
import java.io.InputStream;

class PaperLoader implements Runnable {

	final TransRelativelayout owner;
	final Launcher launcher;

	PaperLoader(TransRelativelayout owner, Launcher mActivity ) {
		this.owner = owner;
		launcher = mActivity;
	}

	@Override
	public void run() {

		InputStream assets = null;

		try {

			LogUtil.log("====setImages currentPaper error4");
			// Strips the extension: for /sdcard/a/foo.png the suffix .png is replaced by nothing,
			// giving /sdcard/a/foo. setImages has already made currentPaper end in .jpg or .png,
			// so a dot is found.
			String orginPath = owner.currentPaper.replace(owner.currentPaper.substring(owner.currentPaper
					.lastIndexOf(".")), ""); // 获取没有后缀的文件名
			final File tempFile = new File(owner.currentPaper);
			Log.d("hhh", "orginPath = " + orginPath + " currentPaper = " + owner.currentPaper);
			if (ActivityUtil.isFileValid(tempFile)) { // 查看皮肤文件存在吗

				// Tests only the file name after the last separator, so a folder named diy does
				// not count.
				if (owner.currentPaper.substring(owner.currentPaper.lastIndexOf(File.separator) + 1).startsWith(
						"diy")) { // 皮肤是diy开头的

					if (owner.currentPaper.substring(owner.currentPaper.lastIndexOf(File.separator) + 1).startsWith(
							"diyThree")) { // diy为三块；
						owner.bitmaps = ImageSplitter.split(owner.currentPaper,
								orginPath, owner.orginBitmap, false);
						owner.mHandler.sendEmptyMessage(0);
						owner.savePartitionResultToSdcard(orginPath, owner.orginBitmap); // 保存三块图片;
					} else { // 不用切成三块 直接设置一张图

						// A diy image that is not split is decoded whole and sent with code 1,
						// which puts the same bitmap in all three views.
						owner.orginBitmap = BitmapFactory.decodeFile(owner.currentPaper);

						LogUtil.log("====setImages name start with diy 444 : " + launcher.getStateDescription());

						owner.mHandler.sendEmptyMessage(1);
					}
				} else { // 不是diy，切割图

					owner.bitmaps = ImageSplitter.split(owner.currentPaper, orginPath, owner.orginBitmap,
							false);
					owner.mHandler.sendEmptyMessage(0);
					owner.savePartitionResultToSdcard(orginPath, owner.orginBitmap);

				}
			} else { // 皮肤文件不存在，改用主题壁纸

				// The theme wallpaper replaces the missing file and is saved as the current paper,
				// so later calls start from it.
				owner.currentPaper = owner.getThemeWallpaperPath();
				owner.isDefaultPaper = owner.isDeaultThemePaper();// 查看是不是初始化皮肤
				orginPath = owner.currentPaper.replace(owner.currentPaper.substring(owner.currentPaper.lastIndexOf(".")), ""); // 获取没有后缀的文件名

				PreferenceHelper.getInstance(owner.getContext()).put(owner.getContext(),
						"CURRENT_PAPER_NAME", owner.currentPaper);

				// Must follow the currentPaper and isDefaultPaper updates, because the part paths
				// are derived from both.
				owner.setWallpaperPartsPath();

				final File tempFile1 = new File(owner.currentPaper); // 初始皮肤
				final File tempFile2 = new File(owner.paths[0]); // 切割后的图片；
				final File tempFile3 = new File(owner.paths[1]);
				final File tempFile4 = new File(owner.paths[2]);

				if (ActivityUtil.isFileValid(tempFile1)) {

					if (ActivityUtil.isFileValid(tempFile2) && ActivityUtil.isFileValid(tempFile3)
							&& ActivityUtil.isFileValid(tempFile4)) {

						// setImages cleared bitmaps before starting this thread, so code 0 makes
						// the handler decode the three parts from paths.
						owner.mHandler.sendEmptyMessage(0);

					} else {

						if (tempFile2.exists()) {
							tempFile2.delete();
						}
						if (tempFile3.exists()) {
							tempFile3.delete();
						}
						if (tempFile4.exists()) {
							tempFile4.delete();
						}
						owner.orginBitmap = BitmapFactory
								.decodeFile(owner.currentPaper);
						owner.bitmaps = ImageSplitter.split(
								owner.currentPaper,
								orginPath, owner.orginBitmap, false);
						owner.mHandler.sendEmptyMessage(0);

						owner.savePartitionResultToSdcard(orginPath, owner.orginBitmap);
					}

				} else { // 初始图也不存在：默认皮肤从asset中拿，否则从缓存中拿

					// When neither file is present, the default theme reads the bundled
					// wallpaper.jpg asset and any other theme reads a bitmap cached under the
					// theme name.
					if ( owner.isDefaultPaper ) {
						assets = owner.mContext.getAssets().open("wallpaper.jpg");
						owner.orginBitmap = BitmapFactory.decodeStream(assets);
					} else {
						owner.orginBitmap = BitmapCache.getInstance(owner.mContext).get(ActivityUtil.getThemeName());
					}

					owner.bitmaps = ImageSplitter.split(owner.currentPaper,
							orginPath, owner.orginBitmap, false);
					owner.mHandler.sendEmptyMessage(0);

					owner.savePartitionResultToSdcard(orginPath, owner.orginBitmap);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			ActivityUtil.closeStreams(assets, null);
		}
	}
}
