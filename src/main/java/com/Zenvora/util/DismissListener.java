/*
 * Forwards a popup's dismissal to the FolderPopupManager's dismissCallback, and does nothing while
 * that callback is null.
 */
package com.Zenvora.util;

import android.widget.PopupWindow;

final class DismissListener implements PopupWindow.OnDismissListener {

	final FolderPopupManager manager;

	DismissListener(FolderPopupManager folderpopupmanager) {
		super();
		manager = folderpopupmanager;
	}

	@Override
	public final void onDismiss() {
		if (manager.dismissCallback != null)
			manager.dismissCallback.onDismiss();
	}
}
