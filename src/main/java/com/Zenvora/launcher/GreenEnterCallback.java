package com.Zenvora.launcher;

import android.content.Context;
import android.view.View;

/** The first-run guide tapped: it is marked seen (as back does) and hidden. */
public final class GreenEnterCallback {
	private final WallpaperActivityBase activity;

	GreenEnterCallback(WallpaperActivityBase activity) {
		this.activity = activity;
	}

	public void onEnter() {
		activity.getSharedPreferences("greenhanddiy", Context.MODE_PRIVATE).edit().putInt("greenhanditem", 4).commit();
		activity.greenEnterView.setVisibility(View.GONE);
	}
}
