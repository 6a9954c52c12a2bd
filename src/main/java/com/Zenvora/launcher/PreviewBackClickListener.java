/*
 * Click listener for the theme preview's back button; it only calls the activity's hidePreview,
 * which holds the hiding logic.
 */
package com.Zenvora.launcher;

import android.view.View;

/** The preview's back button hides the preview. */
final class PreviewBackClickListener implements View.OnClickListener {
	private final ThemeSettingActivity activity;

	PreviewBackClickListener(ThemeSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hidePreview();
	}
}
