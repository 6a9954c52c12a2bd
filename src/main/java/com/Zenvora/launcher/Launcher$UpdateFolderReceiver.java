/*
 * Dispatches four broadcast actions registered in Launcher.onCreate. The two alarm actions start
 * UpdateService or AlertBrowserService. The theme action opens the drawer on tab 2. The light
 * action steps the stored brightness level and broadcasts the new level to listeners.
 */
package com.Zenvora.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Zenvora.service.AlertBrowserService;
import com.Zenvora.service.UpdateService;
import com.Zenvora.util.AppHelper;

public class Launcher$UpdateFolderReceiver extends BroadcastReceiver {
    final Launcher launcher;

    public Launcher$UpdateFolderReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.alarm.my.application.update.action".equals(intent.getAction())) {
            context.startService(new Intent(context, UpdateService.class));
            return;
        }
        if ("android.alarm.browser.update.action".equals(intent.getAction())) {
            context.startService(new Intent(context, AlertBrowserService.class));
            return;
        }
        if ("com.Zenvora.launcher.show.theme".equals(intent.getAction())) {
            this.launcher.showDrawer(2);
            return;
        }
        if ("com.Zenvora.launcher.show.light".equals(intent.getAction())) {
            // Cycles through levels 0→1→2→3→0; for example, level 3 becomes 0. A stored value
            // outside 0–3 throws.
            switch (AppHelper.getBrightnessLevel(this.launcher)) {
            case 0:
                AppHelper.setBrightnessLevel(this.launcher, 1);
                break;
            case 1:
                AppHelper.setBrightnessLevel(this.launcher, 2);
                break;
            case 2:
                AppHelper.setBrightnessLevel(this.launcher, 3);
                break;
            case 3:
                AppHelper.setBrightnessLevel(this.launcher, 0);
                break;
            default:
                throw new IllegalStateException("CurrentLightState error,HanderViewAdapter");
            }
            // The level is read back after it is set, so the broadcast's LIGHT extra carries the
            // new value.
            Intent lightIntent = new Intent("com.Zenvora.launcher.yoo.light");
            lightIntent.putExtra("LIGHT", AppHelper.getBrightnessLevel(this.launcher));
            this.launcher.sendBroadcast(lightIntent);
            return;
        }
    }
}
