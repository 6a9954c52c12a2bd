/*
 * Handler for an AllAppDesk that passes a message's what to the page change listener. It does this
 * only when what equals the desk's selectedPosition and a listener is set, so messages for any
 * other position are ignored.
 */
package com.Zenvora.view;

import android.os.Handler;
import android.os.Message;

final class DeskMessageHandler extends Handler {

	final AllAppDesk owner;

	DeskMessageHandler(AllAppDesk allappdesk) {
		owner = allappdesk;
	}

	@Override
	public final void handleMessage(Message message) {
		if ((owner.selectedPosition == message.what) && (owner.pageChangeListener != null)) {

			MessageListener messageListene = owner.pageChangeListener;
			int val = message.what;
			Object object = message.obj;
			messageListene.onMessage(val);
		}
		super.handleMessage(message);
	}
}
