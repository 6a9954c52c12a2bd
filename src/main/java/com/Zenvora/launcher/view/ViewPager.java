package com.Zenvora.launcher.view;

import android.content.Context;
import android.util.AttributeSet;

/** A pager that can take a second pager along: the follower scrolls to the same place as this one. */
public class ViewPager extends android.support.v4.view.ViewPager {
	private ViewPager followViewPager;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFollowViewPager(ViewPager followViewPager) {
		this.followViewPager = followViewPager;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		super.onPageScrolled(position, offset, offsetPixels);
		if (followViewPager != null) {
			followViewPager.scrollTo((int) ((position + offset) * followViewPager.getWidth()), 0);
		}
	}
}
