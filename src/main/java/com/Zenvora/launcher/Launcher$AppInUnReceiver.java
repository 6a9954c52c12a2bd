/*
 * Turns package install and uninstall broadcasts into launcher state and PackageWorker jobs. Each
 * broadcast writes the package name and the packageChanged flag into the Launcher's fields and
 * then enqueues the package on the launcher's handler. The flag is true for an add and false for a
 * remove. A remove also drops the package's entry from the rubbish view, keyed by package name.
 */
package com.Zenvora.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Zenvora.util.PackageWorker;

public class Launcher$AppInUnReceiver extends BroadcastReceiver {
    final Launcher launcher;

    public Launcher$AppInUnReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // EXTRA_REPLACING is true while a package is being updated, so an update is not handled as
        // a remove followed by an add.
        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) return;
        this.launcher.packageName = intent.getData().getSchemeSpecificPart();
        this.launcher.packageChanged = true;
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            this.launcher.packageChanged = true;
            try {
                // enqueue can throw InterruptedException; it is only logged, so that package is
                // not queued.
                PackageWorker.getInstance(this.launcher).enqueue(this.launcher.packageName,
                        this.launcher.handler, this.launcher.packageChanged);
                return;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
        if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
            this.launcher.packageChanged = false;
            this.launcher.rubbishView.removeByKey(this.launcher.packageName);
            try {
                PackageWorker.getInstance(this.launcher).enqueue(this.launcher.packageName,
                        this.launcher.handler, this.launcher.packageChanged);
                return;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
    }
}
