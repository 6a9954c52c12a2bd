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
		// 82 is KeyEvent.KEYCODE_MENU. It fires on both down and up, and returning false passes
		// the key on.
		if (keyCode == 82)
			manager.dismissPopups();
		return false;
	}
}
