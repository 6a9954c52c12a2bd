package com.Zenvora.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Shows the font store's download states again when a font was downloaded or removed. */
class FontRefreshReceiver extends BroadcastReceiver {
    private final FontMainActivity activity;

    FontRefreshReceiver(FontMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.fontAdapter != null) activity.fontAdapter.notifyDataSetChanged();
    }
}
