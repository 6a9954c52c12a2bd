/*
 * HorizontalScrollView that reports its scroll position to a ScrollEdgeListener on every
 * computeScroll call. Several callbacks can fire in one call: onStartReached at scrollX 0, and
 * onEndReached once the visible right edge reaches the first child's width. onScrolling fires
 * while that child is wider than the view and not exactly at its end, and onScrolled fires for any
 * scrollX above 0.
 */
package com.Zenvora.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class YooHorizontalScrollView extends HorizontalScrollView {
	
	private ScrollEdgeListener scrollListener;

	public YooHorizontalScrollView(Context context) {
		super(context);
	}
	
	public YooHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public YooHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public final void setScrollListener(ScrollEdgeListener scrollListener) {
		this.scrollListener = scrollListener;
	}
	
	@Override
	public void computeScroll() {
		if (scrollListener != null) {
			if (this.getScrollX() == 0) {
				scrollListener.onStartReached();
			}
			// right is the content x at the visible right edge, less padding: scrollX 200 and
			// width 480 with no padding give 680, so a child 680 wide counts as at its end.
			int right = this.getScrollX() + this.getWidth() - this.getPaddingLeft()
					- this.getPaddingRight();
			if (right >= this.getChildAt(0).getWidth()) {
				scrollListener.onEndReached();
			}
			if ((this.getChildAt(0).getWidth() > this.getWidth())
					&& (right != this.getChildAt(0).getWidth())) {
				scrollListener.onScrolling();
			}
			if (this.getScrollX() > 0) {
				scrollListener.onScrolled();
			}
		}
		super.computeScroll();
	}
}
