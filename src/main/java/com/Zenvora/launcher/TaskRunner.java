package com.Zenvora.launcher;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread after what is queued there now. */
class TaskRunner {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    static void post(Runnable task) {
        handler.post(task);
    }
}
