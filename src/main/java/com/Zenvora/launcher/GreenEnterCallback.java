package com.Zenvora.launcher;

import android.view.View;

/** The first-run guide tapped: it is marked seen (as back does) and hidden. */
public final class GreenEnterCallback {
	private final WallpaperActivityBase activity;

	GreenEnterCallback(WallpaperActivityBase activity) {
		this.activity = activity;
	}

	public void onEnter() {
		activity.getSharedPreferences("greenhanddiy", 0).edit().putInt("greenhanditem", 4).commit();
		activity.greenEnterView.setVisibility(View.GONE);
	}
}
