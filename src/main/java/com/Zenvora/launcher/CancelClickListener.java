/*
 * Closes the delete dialog after clearing pendingPaper, so no wallpaper stays marked for deletion.
 */
package com.Zenvora.launcher;

import android.content.DialogInterface;

/** The delete dialog's no: nothing is deleted. */
final class CancelClickListener implements DialogInterface.OnClickListener {
	private final WallpaperActivityBase activity;

	CancelClickListener(WallpaperActivityBase activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.pendingPaper = null;
		dialog.dismiss();
	}
}
