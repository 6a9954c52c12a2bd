/*
 * Calls updatePages(false) on the owner's grid view when a message with code -5 arrives and that
 * view is set; any other message goes to the base Handler.
 */
package com.Zenvora.adapter;

import android.os.Handler;
import android.os.Message;

final class AppListHandler extends Handler {
    final AppListAdapter owner;
    
    AppListHandler(AppListAdapter owner) {
        super();
        this.owner = owner;
    }

    final public void handleMessage(final Message message) {
        if (this.owner.gridView == null || message.what != -5) {
            super.handleMessage(message);
            return;
        }
        this.owner.gridView.updatePages(false);
    }
}
