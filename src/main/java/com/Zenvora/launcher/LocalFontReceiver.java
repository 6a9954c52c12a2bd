package com.Zenvora.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Shows a change of the font in use on the installed-fonts screen. */
class LocalFontReceiver extends BroadcastReceiver {
    private final FontLocalActivity activity;

    LocalFontReceiver(FontLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.fontAdapter != null) activity.fontAdapter.notifyDataSetChanged();
    }
}
