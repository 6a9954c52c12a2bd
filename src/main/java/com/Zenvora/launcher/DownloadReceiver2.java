/*
 * Handles three actions for WallpaperActivityBase. Exit finishes the screen. On download success
 * it saves the file to the local list or applies it at once as a LocalWallpaper built from
 * localPath. On failure it sends the -8 message with an error string to the screen's handler.
 */
package com.Zenvora.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.Zenvora.launcher.bean.LocalWallpaper;

import java.io.File;

/** WallpaperActivityBase's broadcasts: leave, or a download's end (then save or apply the file). */
final class DownloadReceiver2 extends BroadcastReceiver {
	private final WallpaperActivityBase activity;

	DownloadReceiver2(WallpaperActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.Zenvora.exit.wallpaper".equals(action)) {
			activity.finish();
		} else if ("com.Zenvora.launcher.REAL_WALLPAPER_DOWNLOADED_SUCCESS".equals(action)) {
			// Boolean.TRUE.equals treats a null saveLocal as false, so the wallpaper is applied.
			if (Boolean.TRUE.equals(activity.saveLocal)) {
				new SaveWallpaperTask(activity).execute();
			} else {
				LocalWallpaper paper = new LocalWallpaper();
				// localPath was set by DownloadThread before it sent the success broadcast.
				paper.path = activity.localPath;
				paper.name = new File(activity.localPath).getName();
				activity.applyWallpaper(paper, false);
			}
		} else if ("com.Zenvora.launcher.REAL_WALLPAPER_DOWNLOADED_FAIL".equals(action)) {
			Message msg = activity.handler.obtainMessage(-8, R.string.couldnt_set_wallpaper);
			activity.handler.sendMessage(msg);
		}
	}
}
