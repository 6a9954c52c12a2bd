/*
 * Runs on the main looper so the list built by FontCopyTask can be bound to the activity's views:
 * a MSG_FONTS message replaces the adapter and reveals the content.
 */
package com.Zenvora.launcher;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.Zenvora.launcher.adapter.FontStoreAdapter;

import java.util.ArrayList;

/** Puts the font store's list, once FontCopyTask has it, on the store screen. */
class FontHandler extends Handler {
    static final int MSG_FONTS = 1;
    private final FontMainActivity activity;

    FontHandler(FontMainActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what are ignored.
        if (msg.what != MSG_FONTS) return;
        // obj is FontCopyTask's list of JSONObjects; it can be empty after a failed fetch.
        activity.fontAdapter = new FontStoreAdapter(activity, (ArrayList) msg.obj);
        activity.fontList.setAdapter(activity.fontAdapter);
        activity.showContent();
    }
}
