package com.Zenvora.util;

import android.view.KeyEvent;
import android.view.View;

final class MenuKeyListener implements android.view.View.OnKeyListener {

	final FolderPopupManager manager;

	MenuKeyListener(FolderPopupManager folderpopupmanager) {
		super();
		manager = folderpopupmanager;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent keyevent) {
		// The menu key fires on both down and up, and returning false passes
		// the key on.
		if (keyCode == KeyEvent.KEYCODE_MENU)
			manager.dismissPopups();
		return false;
	}
}
