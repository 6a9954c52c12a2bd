package com.Zenvora.launcher;

import com.Zenvora.view.SkinSelectListener;

/** A tab of the skin bar shows its page. */
final class BottomBarListener implements SkinSelectListener {
	private final SkinActivity activity;

	BottomBarListener(SkinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSkinSelected(int index) {
		activity.pager.setCurrentItem(index);
	}
}
