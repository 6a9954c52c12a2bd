package com.Zenvora.launcher;

import android.app.Activity;
import android.os.Bundle;

/** The base of the app's screens: each holds the application, mApp. */
public class BaseActivity extends Activity {
	protected LauncherApplication mApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = (LauncherApplication) getApplication();
	}
}
