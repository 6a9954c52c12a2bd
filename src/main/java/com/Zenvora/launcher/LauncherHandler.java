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
			launcher.allApp.applyNewTheme();
			break;
		case 1:
			launcher.workSpace.loadShortcuts();
			break;
		case 2:
			launcher.loadingLayout.setVisibility(View.GONE);
			break;
		case 3:

			launcher.allApp.notifyDataChanged();

			break;

		case 4:
			launcher.workSpace.applyThemeBackground();
			break;

		case -10:
			launcher.allApp.notifyDataChanged();
			// falls through to the folder update handling
		case 6:

			launcher.allApp.notifyDataChanged();

			if (msg.arg1 == 10) {
				launcher.workSpace.onFolderAdded();
			}
			if (msg.arg1 == 9) {
				launcher.workSpace.onFolderDeleted();
			}

			break;

		case -11:
			launcher.allApp.refreshApps();
			break;

		case 7:
			try {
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

			launcher.allAppDesk.relayout(launcher.workSpace.getChildCount(), launcher.appBar.getHeight());

			break;
		default:
			break;
		}

		// pass folder items on to the page listener
		if ((launcher.pageListener != null) && (msg.obj instanceof FolderItem)) {
			launcher.pageListener.onItemUpdated((AppInfo) msg.obj);
			msg.obj = null;
		}

		super.handleMessage(msg);
	}
}
