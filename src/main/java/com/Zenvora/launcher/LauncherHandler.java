/*
 * Dispatches launcher messages by their what code to refresh the app list, load or reset workspace
 * screens, hide the loading layout, queue package work or relayout the all-apps desk; unknown
 * codes do nothing. After the switch, any message whose obj is a FolderItem goes to the page
 * listener.
 */
package com.Zenvora.launcher;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.Zenvora.model.AppInfo;
import com.Zenvora.model.FolderItem;
import com.Zenvora.util.PackageWorker;

final class LauncherHandler extends Handler {

	final Launcher launcher;

	LauncherHandler(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			launcher.allApp.refreshApps();
			break;
		case 1:
			launcher.workSpace.loadScreens();
			break;
		case 2:
			launcher.loadingLayout.setVisibility(View.GONE);
			break;
		case 3:

			launcher.allApp.refreshAll();

			break;

		case 4:
			launcher.workSpace.resetScrollPosition();
			break;

		// Code -10 runs its own refresh and then continues into case 6 with no break, so it
		// refreshes twice.
		case -10:
			launcher.allApp.refreshAll();
			// falls through to the folder update handling
		case 6:

			launcher.allApp.refreshAll();

			// Folder views are refreshed only when arg1 is 9 or 10.
			if (msg.arg1 == 10) {
				launcher.workSpace.refreshFolders();
			}
			if (msg.arg1 == 9) {
				launcher.workSpace.refreshFolders();
			}

			break;

		case -11:
			launcher.allApp.refreshApps();
			break;

		case 7:
			try {
				// Codes 7 and 8 both queue the launcher's current package name, handler and change
				// flag on the package worker; an interrupt while queueing is logged and dropped.
				PackageWorker.getInstance(launcher).enqueue(launcher.packageName, launcher.handler, launcher.packageChanged);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			break;
		case 8:
			try {
				PackageWorker.getInstance(launcher).enqueue(launcher.packageName, launcher.handler, launcher.packageChanged);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			break;
		case 100:

			launcher.allAppDesk.relayoutItems(launcher.workSpace.getChildCount(), launcher.appBar.getHeight());

			break;
		default:
			break;
		}

		// pass folder items on to the page listener
		if ((launcher.pageListener != null) && (msg.obj instanceof FolderItem)) {
			launcher.pageListener.onItemUpdated((AppInfo) msg.obj);
			// Clearing obj after delivery drops this message's reference to the item.
			msg.obj = null;
		}

		super.handleMessage(msg);
	}
}
