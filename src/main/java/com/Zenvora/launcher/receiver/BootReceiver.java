/*
 * Broadcast receiver that starts the Launcher activity when Utils reports this app is not the
 * default launcher. If it is the default, nothing happens.
 */
package com.Zenvora.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Zenvora.launcher.Launcher;
import com.Zenvora.launcher.util.Utils;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean mDefaultLauncher = Utils.isDefaultLauncher(context);
        if (!mDefaultLauncher) {
            Intent mLauncherIntent = new Intent(context, Launcher.class);
            // A receiver's Context is not an Activity, so startActivity needs
            // FLAG_ACTIVITY_NEW_TASK; without it the call throws.
            mLauncherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mLauncherIntent);
        }
    }
}
