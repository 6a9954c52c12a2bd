package com.Zenvora.launcher.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The support ViewPager, reporting each scroll of its pages to a listener (the tab indicator follows it). */
public class ViewPagerCompat extends ViewPager {

	public interface OnScrollListener {
		void onScroll(int x, int y);
	}

	private OnScrollListener listener;

	public ViewPagerCompat(Context context) {
		super(context);
	}

	public ViewPagerCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (listener != null) {
			listener.onScroll(x, y);
		}
	}
}
