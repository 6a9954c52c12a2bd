/*
 * Handler for a HomeScreen. Message -1 resizes the all-apps desk from the workspace's child count
 * and the app bar's height. Any other message plays a 100 ms scale of the drag image up to 1.5
 * times its size, which stays applied after it ends.
 */
package com.Zenvora.view;

import android.os.Handler;
import android.os.Message;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

final class HomeScreenHandler extends Handler {

	final HomeScreen owner;

	HomeScreenHandler(HomeScreen homescreen) {
		owner = homescreen;
	}

	@Override
	public final void handleMessage(Message message) {
		// Only messages other than -1 are passed on to the base Handler.
		if (message.what == -1) {
			owner.allAppDesk.setItemCount(owner.workSpace.getChildCount(), owner.appBar.getHeight());
		} else {
			ImageView dragimage = owner.dragImage;
			ScaleAnimation scaleanimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f);
			scaleanimation.setDuration(100L);
			scaleanimation.setFillAfter(true);
			scaleanimation.startNow();
			dragimage.startAnimation(scaleanimation);
			super.handleMessage(message);
		}
	}
}
