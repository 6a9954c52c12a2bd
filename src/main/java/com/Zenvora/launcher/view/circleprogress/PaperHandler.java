/*
 * Routes loader messages to the layout: 0 shows the three split parts, 1 shows one whole image in
 * all three views, and other codes are ignored.
 */
package com.Zenvora.launcher.view.circleprogress;

import android.os.Handler;
import android.os.Message;

class PaperHandler extends Handler {

	final TransRelativelayout owner;

	PaperHandler(TransRelativelayout owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			owner.setImagesFastForPatitial();
			break;
		case 1:
			owner.setImagesFastForDiy(owner.orginBitmap);
			break;
		default:
			break;
		}
	}
}
