/*
 * Touch listener for the folder popup that toggles the menu when a touch lands above the menu grid
 * and never consumes the event.
 */
package com.Zenvora.util;

import android.view.MotionEvent;
import android.view.View;

final class MenuTouchListener implements View.OnTouchListener {

	MenuTouchListener(FolderPopupManager folderPopupManager) {
		manager = folderPopupManager;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if(ScreenMetrics.statusBarHeight == 0) {
			manager.launcher.updateStatusBarHeight();
		}
        // With screen 1920, grid 600 and status bar 60, touches with y less than 1260 toggle.
        if(event.getY() < ScreenMetrics.screenHeight - manager.menuGrid.getHeight() - ScreenMetrics.statusBarHeight) {
            manager.toggleMenu();
        }
		return false;
	}

	final FolderPopupManager manager;
}
