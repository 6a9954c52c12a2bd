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
		// 4 is KeyEvent.KEYCODE_BACK. It fires on both down and up, and returning false passes the
		// key on.
		if (keyCode == 4)
			manager.dismissPopups();
		return false;
	}
}
