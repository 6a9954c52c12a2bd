/*
 * Closes the manager's popups on every touch event and returns false, so the view still gets the
 * event.
 */
package com.Zenvora.util;

import android.view.MotionEvent;
import android.view.View;

final class TouchHideListener implements View.OnTouchListener {

	final FolderPopupManager manager;

	TouchHideListener(FolderPopupManager folderpopupmanager) {
		manager = folderpopupmanager;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		manager.dismissPopups();
		return false;
	}
}
