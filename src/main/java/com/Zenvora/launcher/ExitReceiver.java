package com.Zenvora.launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Closes a wallpaper screen once a wallpaper has been set ("com.Zenvora.exit.wallpaper"). */
class ExitReceiver extends BroadcastReceiver {
    private final Activity activity;

    ExitReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
