/*
 * On any broadcast, asks the wallpaper manager for a wallpaper twice the screen width and the full
 * screen height, unless resizing is turned off or this is the first install.
 */
package com.Zenvora.launcher;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Zenvora.util.AppHelper;
import com.Zenvora.util.ScreenMetrics;

final class WallpaperReceiver extends BroadcastReceiver {

	final Launcher launcher;

	WallpaperReceiver(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		WallpaperManager wpm = WallpaperManager.getInstance(context);
		if (!ScreenMetrics.SKIP_WALLPAPER_RESIZE && !AppHelper.isFirstInstall(launcher)) {
			wpm.suggestDesiredDimensions(ScreenMetrics.SCREEN_WIDTH * 2, ScreenMetrics.SCREEN_HEIGHT);
		}
	}

}
