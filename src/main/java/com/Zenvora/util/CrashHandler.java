/*
 * Installs one process-wide handler for uncaught exceptions that starts the Launcher activity
 * again and then kills the current process. install must run before a crash, because it stores the
 * Context that the handler later uses to launch.
 */
package com.Zenvora.util;

import android.content.Context;
import android.content.Intent;

import com.Zenvora.launcher.Launcher;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Set again on every install call, so the most recent Context passed in is the one used to
	 * relaunch.
	 */
	private static Context context;
	private static CrashHandler instance;

	/**
	 * Repeated calls reuse the single handler but replace the stored Context, and each call
	 * registers the handler again as the default for all threads.
	 */
	public static CrashHandler install(Context ctx) {
		context = ctx;
		if (instance == null)
			instance = new CrashHandler();
		Thread.setDefaultUncaughtExceptionHandler(instance);
		return instance;
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		try {
			// FLAG_ACTIVITY_NEW_TASK is required because the stored Context may not be an
			// Activity.
			Intent launchIntent = new Intent(context, Launcher.class);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(launchIntent);
		} finally {
			// Runs in finally, so the process is killed even when starting the activity throws.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
