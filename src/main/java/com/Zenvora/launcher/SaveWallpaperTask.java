/*
 * Copies the wallpaper in doInBackground and has the media scanner pick up the copy. On the main
 * thread it then posts message -8 to the activity's handler, with a string resource that names the
 * outcome.
 */
package com.Zenvora.launcher;

import android.media.MediaScannerConnection;
import android.os.AsyncTask;

import java.io.File;

/** Copies localPath to savePath (the save folder) and lists the copy in the gallery. */
final class SaveWallpaperTask extends AsyncTask<Void, Void, Boolean> {
	private final WallpaperActivityBase activity;

	SaveWallpaperTask(WallpaperActivityBase activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// The parent folder is made before the copy so the target file can be created.
		new File(activity.savePath).getParentFile().mkdirs();
		activity.copyFile(activity.localPath, activity.savePath);
		// Success is judged by the target existing as a file afterwards; an earlier copy already
		// at savePath also counts.
		if (!new File(activity.savePath).isFile()) return false;
		// The null callbacks mean the task doesn't wait for the scan before reporting.
		MediaScannerConnection.scanFile(activity, new String[] { activity.savePath }, null, null);
		return true;
	}

	@Override
	protected void onPostExecute(Boolean saved) {
		activity.handler.sendMessage(activity.handler.obtainMessage(-8,
				saved ? R.string.msg_wallpaper_saved : R.string.couldnt_set_wallpaper));
	}
}
