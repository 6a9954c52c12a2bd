package com.Zenvora.util;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements android.view.View.OnKeyListener {

	final FolderPopupManager manager;

	BackKeyListener(FolderPopupManager folderpopupmanager) {
		super();
		manager = folderpopupmanager;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent keyevent) {
		// The back key fires on both down and up, so the popups close on up only
		// and the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyevent.getAction() == KeyEvent.ACTION_UP)
				manager.dismissPopups();
			return true;
		}
		return false;
	}
}
