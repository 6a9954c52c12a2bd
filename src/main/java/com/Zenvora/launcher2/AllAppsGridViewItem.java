/*
 * One page of the all-apps pager, a centered grid that never intercepts or consumes touches, so
 * every event falls through to the enclosing gallery, which hit-tests this grid itself. The layout
 * and measure overrides only defer to GridView.
 */
package com.Zenvora.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.GridView;

public class AllAppsGridViewItem extends GridView {
	final int columns;
	final int rows;

	public AllAppsGridViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The grid is sized as four columns by four rows.
		columns = 4;
		rows = 4;
		setGravity(Gravity.CENTER);
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false here and in onTouchEvent keeps scrolling and taps with the parent
		// gallery.
		return false;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
