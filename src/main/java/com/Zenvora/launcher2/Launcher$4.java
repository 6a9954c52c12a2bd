/*
 * Result receiver whose callback runs on the given handler; it only logs the result code it
 * receives.
 */
package com.Zenvora.launcher2;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

class Launcher$4 extends ResultReceiver {
    final Launcher launcher;

    Launcher$4(final Launcher launcher, Handler handler) {
        super(handler);
        this.launcher = launcher;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        Log.d("Launcher", "ResultReceiver got resultCode=" + resultCode);
    }

}
