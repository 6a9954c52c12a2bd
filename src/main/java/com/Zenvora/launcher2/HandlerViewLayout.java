/*
 * Row of slots that maps a touch point to a child index, so a touch in the gap between children
 * still picks the nearest one.
 */
package com.Zenvora.launcher2;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class HandlerViewLayout extends LinearLayout {

	/**
	 * Reused for every hit test, so lookups allocate it only once.
	 */
	private Rect hitRect;
	private final int noChildIndex = -1;
	private int indexOffset = 0;

	public HandlerViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 最合理的哪个index
	public final int getChildIndexAt(int x, int y) {
		// index of the nearest child found so far
		int currentIndex = -1;
		int childCount = getChildCount();
		int minTotalDeltaX = Integer.MAX_VALUE;
		Rect hitRect = this.hitRect;
		if (hitRect == null) {
			hitRect = this.hitRect = new Rect();
		}

		// Scans from the last child to the first and skips children that are not visible; with
		// none visible the result is -1.
		int index = childCount - 1;
		while (index >= 0) {
			final View view = getChildAt(index);
			if (view.getVisibility() != VISIBLE) {
				index--;
				continue;
			}

			view.getHitRect(hitRect);
			// A direct hit returns at once, shifted by indexOffset.
			if (hitRect.contains(x, y)) {
				// this is the nearest child
				currentIndex = index;
				int indexRet = indexOffset + currentIndex;
				return indexRet;
			}

			// check the nearest child
			int deltaX = 0;
			// Only when the point lies outside the child's horizontal span.
			if (x < hitRect.left || x >= hitRect.right) {
				// Otherwise the distance is the horizontal gap to the nearer side (0 inside the
				// span) plus the distance to the nearer of top and bottom, even when y lies
				// between them. For a child spanning 0–100 by 0–50 and the point (150, 20), that
				// is 50 + 20 = 70.
				deltaX = Math.abs(hitRect.left - x) < Math.abs(hitRect.right
						- x) ? Math.abs(hitRect.left - x) : Math.abs(hitRect.right
						- x);
			}
			int totalDeltaX = deltaX;
			int deltaY = Math.abs(hitRect.top - y) < Math.abs(hitRect.bottom - y) ? Math
					.abs(hitRect.top - y) : Math.abs(hitRect.bottom - y);
			totalDeltaX += deltaY;
			// Strict less-than keeps the child found first on a tie, which is the higher index
			// since the scan runs backwards.
			if (totalDeltaX < minTotalDeltaX) {
				minTotalDeltaX = totalDeltaX;
				currentIndex = index;
			}
			index--;
		}

		// The nearest child is returned without indexOffset.
		return currentIndex;
	}
}
