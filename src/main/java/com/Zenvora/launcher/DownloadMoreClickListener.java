/*
 * Opens the theme website through ThemeSettingActivity.openWebsite when "Download more" is tapped.
 */
package com.Zenvora.launcher;

import android.view.View;

/** "Download more" opens the theme website. */
final class DownloadMoreClickListener implements View.OnClickListener {
	private final ThemeSettingActivity activity;

	DownloadMoreClickListener(ThemeSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ThemeSettingActivity.openWebsite(activity);
	}
}
