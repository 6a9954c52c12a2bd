/*
 * Loads the icon of each shortcut in a folder on a worker thread started by
 * AppGridAdapter.onClick, scales it to AppLists.iconSize and stores it on the shortcut. With
 * external storage mounted, it reads a cached file in the .yoo directory and downloads the file
 * there first if it is absent. Otherwise it decodes the image straight from the URL stream.
 */
package com.Zenvora.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.Zenvora.model.AppInfo;
import com.Zenvora.util.AppLists;
import com.Zenvora.util.AppUtils;
import com.Zenvora.util.BitmapUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

final class ThumbLoader implements Runnable {

	private final AppInfo app;
	final AppGridAdapter owner;

	ThumbLoader(final AppGridAdapter owner, final AppInfo app) {
		this.owner = owner;
		this.app = app;
	}
	
	@Override
	public final void run() {
		Bitmap bmdl = null;
		for (AppInfo ai : (ArrayList<AppInfo>) app.shortcuts) {
			bmdl = null;
			if (AppUtils.isExternalStorageMounted()) {
				// The cache name keeps the last slash; for example, "a/b/x.png" gives "/x.png",
				// which is then joined under the .yoo directory.
				String temp = ai.iconResName.substring(ai.iconResName.lastIndexOf("/"),
						ai.iconResName.length());
				String localFile = AppUtils.getExternalStoragePath() + File.separatorChar + ".yoo";
				String filePath = localFile + File.separatorChar + temp;
				File bmdlfile = new File(filePath);
				if (bmdlfile.exists()) {
					try {
						FileInputStream fis = new FileInputStream(bmdlfile);
						try {
							bmdl = BitmapFactory.decodeStream(fis);
						} finally {
							fis.close();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else {
					AppUtils.downloadFile(ai.iconResName, localFile);
					try {
						FileInputStream fis = new FileInputStream(bmdlfile);
						try {
							bmdl = BitmapFactory.decodeStream(fis);
						} finally {
							fis.close();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			} else {
				InputStream inputStream = AppUtils.openUrlStream(ai.iconResName);
				if (inputStream != null) {
					try {
						bmdl = BitmapFactory.decodeStream(inputStream);
					} finally {
						try {
							inputStream.close();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			}
			bmdl = BitmapUtil.scaleBitmap(bmdl, AppLists.iconSize,
					AppLists.iconSize);
			ai.setIcons(bmdl, bmdl);
			// One message -5 is sent after each shortcut, whether or not decoding succeeded.
			owner.handler.sendEmptyMessage(-5);
		}
	}
}
