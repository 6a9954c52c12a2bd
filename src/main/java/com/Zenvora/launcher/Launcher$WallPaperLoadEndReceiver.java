/*
 * Forwards the end-of-wallpaper-load broadcast to the launcher's handler as message code 2, so the
 * handling runs through the handler rather than inside the receiver.
 */
package com.Zenvora.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Launcher$WallPaperLoadEndReceiver extends BroadcastReceiver {
    final Launcher launcher;

    public Launcher$WallPaperLoadEndReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Launcher.wallpaperEndAction))
            this.launcher.handler.sendEmptyMessage(2);
    }
}
