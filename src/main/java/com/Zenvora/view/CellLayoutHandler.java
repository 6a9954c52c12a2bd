/*
 * Handler for a CellLayout: message what -5 becomes onUpdate(false) on its update listener when
 * one is set; anything else goes to the base Handler.
 */
package com.Zenvora.view;

import android.os.Handler;
import android.os.Message;

final class CellLayoutHandler extends Handler {
	final CellLayout owner;

	CellLayoutHandler(CellLayout celllayout) {
		owner = celllayout;
	}

	@Override
	public final void handleMessage(Message message) {
		if ((owner.updateListener != null) && (message.what == -5)) {
			owner.updateListener.onUpdate(false);
		} else {
			super.handleMessage(message);
		}
	}
}
