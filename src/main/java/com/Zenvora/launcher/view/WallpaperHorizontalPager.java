/*
 * Lays its children out in a row of equal page-width slots and moves between them by scrolling its
 * own content. A drag scrolls the content directly; lifting the finger picks a target page from
 * the fling speed or the nearest slot, and a Scroller animates there through computeScroll. Every
 * scroll change reaches listeners through onScroll. The page reached reaches them through
 * onViewScrollFinished, after each animation and after each setCurrentPage. currentPage is the
 * state that layout, touch handling and the animation all share.
 */
package com.Zenvora.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;

/** Pages of one width side by side, dragged or flung one page at a time; listeners hear the scroll and the page it settles on. */
public class WallpaperHorizontalPager extends ViewGroup {
	public interface OnScrollListener {
		void onScroll(int scrollX);

		void onViewScrollFinished(int currentPage);
	}

	private final Scroller scroller;
	private final ArrayList<OnScrollListener> listeners = new ArrayList<OnScrollListener>();
	private VelocityTracker velocity;
	private int pageWidth;
	private int currentPage;
	private float lastX;

	public WallpaperHorizontalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	public void setPageWidth(int pageWidth) {
		this.pageWidth = pageWidth;
		requestLayout();
	}

	public int getPageWidth() {
		// A page width of 0 or less falls back to the pager's own width, so pages fill the pager
		// until a width is set.
		return pageWidth > 0 ? pageWidth : getWidth();
	}

	public void addOnScrollListener(OnScrollListener listener) {
		listeners.add(listener);
	}

	public void setCurrentPage(int page) {
		// Clamps to a valid child index: with 3 children, 5 becomes 2 and -1 becomes 0. With no
		// children, min gives -1 and max then gives 0.
		currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
		// The jump has no animation, so computeScroll never reports it and listeners are told here
		// instead.
		scrollTo(currentPage * getPageWidth(), 0);
		for (OnScrollListener l : listeners) {
			l.onViewScrollFinished(currentPage);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each child is forced to exactly one page width and keeps the parent's height spec.
		int width = MeasureSpec.makeMeasureSpec(getPageWidth(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getPageWidth();
		for (int i = 0; i < getChildCount(); i++) {
			// Child i spans [i*width, (i+1)*width), so page i is in view at scrollX = i*width.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Re-applies the scroll after every layout, so the current page stays in view when the
		// page width changes.
		scrollTo(currentPage * width, 0);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		for (OnScrollListener l : listeners) {
			l.onScroll(x);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocity == null) {
			velocity = VelocityTracker.obtain();
		}
		velocity.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stopping a running settle animation lets a new drag start from where the content is
			// now.
			scroller.forceFinished(true);
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// max is the scroll offset of the last page, so a drag can't go before the first page
			// or past the last one.
			int max = Math.max(0, (getChildCount() - 1) * getPageWidth());
			// A finger moving left (lastX > x) gives a positive delta and scrolls toward later
			// pages.
			scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) (lastX - event.getX()))), 0);
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 1000 gives the velocity in pixels per second.
			velocity.computeCurrentVelocity(1000);
			float vx = velocity.getXVelocity();
			// Above 500 px/s rightward goes back a page and below -500 goes forward; otherwise it
			// rounds to the nearest slot. For example, width 1080 and scrollX 1700 give
			// (1700+540)/1080 = 2. Math.max(1, ...) avoids dividing by zero when the width is 0.
			int page = vx > 500 ? currentPage - 1 : vx < -500 ? currentPage + 1 : (getScrollX() + getPageWidth() / 2) / Math.max(1, getPageWidth());
			currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
			// Animates over 300 ms from the current offset to the target slot; computeScroll
			// applies each step.
			scroller.startScroll(getScrollX(), 0, currentPage * getPageWidth() - getScrollX(), 0, 300);
			// The tracker is released and nulled, so the next gesture obtains a fresh one.
			velocity.recycle();
			velocity = null;
			invalidate();
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		// Also true on the step where the animation ends, when isFinished turns true, so listeners
		// hear onViewScrollFinished once per animation.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			if (scroller.isFinished()) {
				for (OnScrollListener l : listeners) {
					l.onViewScrollFinished(currentPage);
				}
			}
			// Keeps frames coming until computeScrollOffset returns false.
			postInvalidate();
		}
	}
}
