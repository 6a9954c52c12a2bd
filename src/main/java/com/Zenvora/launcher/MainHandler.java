/*
 * Runs launcher updates on the handler's thread, chosen by message code. It can snap the workspace
 * to either end, or hide the loading layer and start wallpaper setup on a new thread. It can also
 * add an arrived app to the shared app lists, or refresh the app list and optionally the screens.
 */
package com.Zenvora.launcher;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.Zenvora.model.AppInfo;
import com.Zenvora.util.AppCache;
import com.Zenvora.util.DeviceHelper;
import com.Zenvora.util.WallpaperSetter;

final class MainHandler extends Handler {

	final Launcher launcher;

	MainHandler(Launcher launcher) {
		this.launcher = launcher;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			launcher.workSpace.snapToEnd();
			break;
		case 4:
			launcher.workSpace.snapToStart();
			break;
		case 2:
			launcher.loadingLayer.setVisibility(View.GONE);
			new Thread(new WallpaperSetter(launcher, DeviceHelper.getUserPackageName(launcher))).start();
			break;
		case 1:
			AppInfo item = (AppInfo) msg.obj;
			// A sortOrder of 0 puts the item first in both lists; any other value appends it.
			if (item.sortOrder == 0) {
				AppCache.deskApps.add(0, item);
				AppCache.allApps.add(0, item);
			} else {
				AppCache.deskApps.add(item);
				AppCache.allApps.add(item);
			}
			launcher.allApp.refresh();
			break;
		case -10:
		case 6:
			launcher.allApp.refresh();
			// Codes -10 and 6 share this path, and only an arg1 of 10 also rebuilds the workspace
			// screens.
			if (msg.arg1 == 10) {
				launcher.workSpace.refreshScreens();
			}
			break;
		}
		super.handleMessage(msg);
	}
}
