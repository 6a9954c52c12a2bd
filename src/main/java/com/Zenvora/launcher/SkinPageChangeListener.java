package com.Zenvora.launcher;

import android.support.v4.view.ViewPager;

import com.Zenvora.model.Skin;

import java.util.ArrayList;

/** A page shown marks its tab, and loads its first skins if it has none yet. */
final class SkinPageChangeListener implements ViewPager.OnPageChangeListener {
	private final SkinActivity activity;

	SkinPageChangeListener(SkinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.bottomBar.selectTab(position);
		ArrayList<Skin> list = position == 0 ? activity.themeSkins : position == 1 ? activity.wallpaperSkins : activity.iconSkins;
		if (!list.isEmpty() && list.get(0).getName() == null) {
			activity.loadSkins(0);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
