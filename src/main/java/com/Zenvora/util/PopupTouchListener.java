/*
 * Closes the folder popup on any touch of the attached view, returning false so the event is not
 * consumed.
 */
package com.Zenvora.util;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchListener implements View.OnTouchListener {

	final FolderPopupManager popup;

	PopupTouchListener(FolderPopupManager popup) {
		this.popup = popup;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		popup.dismissPopup();
		return false;
	}
}
