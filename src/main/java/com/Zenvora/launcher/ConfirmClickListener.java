package com.Zenvora.launcher;

import android.content.DialogInterface;

/**
 * The delete dialog's yes: flag (from requestSave) deletes a grid's thumbnail and its paper, isDelete the
 * detail's local wallpaper, neither the detail's downloaded online wallpaper.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
	private final WallpaperActivityBase activity;
	private final boolean isDelete;
	private final boolean flag;

	ConfirmClickListener(WallpaperActivityBase activity, boolean isDelete, boolean flag) {
		this.activity = activity;
		this.isDelete = isDelete;
		this.flag = flag;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (flag) {
			activity.deleteWallpaper(activity.pendingPaper);
		} else if (isDelete) {
			activity.deleteThumbAndPaper(activity.pendingPaper);
		} else {
			activity.localDetailView.hasCachedFile(activity.pendingItem);
			activity.localDetailView.deleteWallpaperFiles(activity.fileCache);
			activity.localDetailView.hasCachedFile(activity.pendingItem);
		}
		dialog.dismiss();
	}
}
