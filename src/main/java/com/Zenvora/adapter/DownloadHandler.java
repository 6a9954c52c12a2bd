/*
 * Turns message codes from a download into UI updates on AllAppAdapter's notification and grid.
 * Codes -1 and -2 cancel notification 0 (-2 also shows an error toast), 200 installs the finished
 * file, 201 does nothing, and any other value is taken as a percent for the progress notification.
 */
package com.Zenvora.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.Zenvora.launcher.R;
import com.Zenvora.util.AppHelper;

import java.io.File;

final class DownloadHandler extends Handler {

	final AllAppAdapter owner;
	
	DownloadHandler(AllAppAdapter ctx) {
		this.owner = ctx;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// -5 is handled here only while gridView is set; with no grid it goes into the switch like
		// any other code.
		if (owner.gridView != null && msg.what == -5) {
			owner.gridView.updatePages(false);
		} else {
			switch (msg.what) {
			case -1:
				owner.notificationManager.cancel(0);
				break;
			case -2:
				Toast.makeText(owner.context,
						R.string.skin_detail_download_error, Toast.LENGTH_SHORT)
						.show();
				owner.notificationManager.cancel(0);
				break;
			case 200:
				AppHelper.installApk((File) msg.obj, owner.context);
				// Removes the installed file's string form from pendingNames.
				owner.pendingNames = owner.pendingNames
						.replace(msg.obj.toString(), "");
				owner.pendingNames = owner.pendingNames.replace(msg.obj + ",",
						"");
				owner.pendingNames = owner.pendingNames.replace("," + msg.obj,
						"");
				break;
			case 201:
				break;
			// Worked example: pendingNames "a" and what 42 show "a:42%", with the bar at 42 of
			// 100.
			default:
				owner.notification.contentView.setTextViewText(R.id.notion_text,
						owner.pendingNames + ":" + msg.what + "%");
				owner.notification.contentView.setProgressBar(
						R.id.notion_loading, 100, msg.what, false);
				owner.notificationManager.notify(0, owner.notification);
				break;
			}
			super.handleMessage(msg);
		}
	}

}
