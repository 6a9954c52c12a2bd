/*
 * Turns message -1 into showLoading and -2 into hideLoading on the given detail view; any other
 * what value is ignored.
 */
package com.Zenvora.launcher.view;

import android.os.Handler;
import android.os.Message;

/** The detail's scroll view loading its picture: -1 started, -2 done. */
final class DetailHandler extends Handler {
    private final WallLocalDetailView view;

    DetailHandler(WallLocalDetailView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == -1) view.showLoading();
        else if (msg.what == -2) view.hideLoading();
    }
}
