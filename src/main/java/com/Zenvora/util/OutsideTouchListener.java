/*
 * Closes the folder popups when a touch lands above the strip at the bottom taken by the menu and
 * the status bar, and never consumes the touch.
 */
package com.Zenvora.util;

import android.view.MotionEvent;
import android.view.View;

final class OutsideTouchListener implements View.OnTouchListener {

	final FolderPopupManager manager;

	OutsideTouchListener(FolderPopupManager folderpopupmanager) {
		super();
		manager = folderpopupmanager;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		// A statusBarHeight of 0 means unknown, so it is measured first. For example, with a
		// screen of 800, a menu of 100 and a status bar of 25, touches with y below 675 dismiss
		// the popups.
		if (ScreenMetrics.statusBarHeight == 0)
			FolderPopupManager.launcher.updateStatusBarHeight();
		// touches above the bottom bar close the popup
		if (motionevent.getY() < (float) (ScreenMetrics.screenHeight
				- manager.menuLayout.getHeight() - ScreenMetrics.statusBarHeight))
			manager.dismissPopups();
		return false;
	}
}
