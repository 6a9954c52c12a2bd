/*
 * A text view that takes its background drawable away from TextView and draws it itself. When
 * Launcher.sShowTitles is set, it then paints a rounded dark rectangle behind the first line of
 * text before the text is drawn. setFrame flags a size or position change, so draw resizes the
 * background only when needed. The attach and detach hooks, drawableStateChanged and
 * verifyDrawable keep the detached drawable redrawing and following pressed and focused states.
 */
package com.Zenvora.launcher2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Zenvora.launcher.R;

public class BubbleTextView extends TextView {
	private Drawable mBackground;
	private final RectF mRect = new RectF();
	private Paint mRectPaint;
	private float mBubbleRectRadius;
	private float mBubbleRectXPadding;
	private float mBubbleRectYPadding;
	
	private final int limit;

	public BubbleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		limit = 1000;
		init();
	}

	public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		limit = 1000;
		init();
	}

	private boolean dirty;

	/**
	 * 初始化BubbleTextView，设置窗口画笔
	 */
	private void init() {
		setFocusable(true);
		// The background is stored and removed from TextView so it is not drawn twice; draw paints
		// it instead.
		mBackground = getBackground();
		setBackgroundDrawable(null);
		mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mRectPaint.setColor(getContext().getResources().getColor(R.color.bubble_dark_background));

		final Resources res = getContext().getResources();
		final float density = res.getDisplayMetrics().density;
		// Sizes are in dp and scaled to pixels; at density 2 the radius is 16px, the horizontal
		// padding 10px and the vertical padding 2px.
		mBubbleRectRadius = density * 8.f;
		mBubbleRectXPadding = density * 5.f;
		mBubbleRectYPadding = density * 1.f;
	}

	@Override
	public void draw(Canvas canvas) {
		final Drawable background = mBackground;
		if (background != null) {
			final int scrollX = getScrollX();
			final int scrollY = getScrollY();

			// Bounds are reset only after the frame changed, using the view's own width and
			// height.
			if (dirty) {
				background.setBounds(0, 0, getRight() - getLeft(), getBottom() - getTop());
				dirty = false;
			}

			// When the view is scrolled, the canvas is shifted by the scroll offset and shifted
			// back afterwards, so the background stays in place while the content scrolls.
			if ((scrollX | scrollY) == 0) {
				background.draw(canvas);
			} else {
				canvas.translate(scrollX, scrollY);
				background.draw(canvas);
				canvas.translate(-scrollX, -scrollY);
			}
		}

		final Layout layout = this.getLayout();

		// The bubble spans the first line's left and right edges plus the X padding, and its top
		// and bottom plus the Y padding, with the right edge clamped to the visible width. For
		// example, with left padding 10, a line from 20 to 80, X padding 5 and width 70, the
		// bubble runs from 25 to min(95, 70) = 70.
		mRect.set(getCompoundPaddingLeft() + layout.getLineLeft(0) - mBubbleRectXPadding, getExtendedPaddingTop()
				+ layout.getLineTop(0) - mBubbleRectYPadding, Math.min(getCompoundPaddingLeft() + layout.getLineRight(0)
				+ mBubbleRectXPadding, getScrollX() + getRight() - getLeft()), getExtendedPaddingTop()
				+ layout.getLineBottom(0) + mBubbleRectYPadding);

		final boolean showTitles = Launcher.sShowTitles;
		if (showTitles) {
			canvas.drawRoundRect(mRect, mBubbleRectRadius, mBubbleRectRadius, mRectPaint);
		}
		super.draw(canvas);
	}

	@Override
	protected void drawableStateChanged() {
		final Drawable background = mBackground;
		if (background != null && background.isStateful()) {
			background.setState(getDrawableState());
		}

		super.drawableStateChanged();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (mBackground != null) {
			// Registering this view as the callback lets invalidations from the drawable trigger a
			// redraw; detaching clears it again.
			mBackground.setCallback(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (mBackground != null) {
			mBackground.setCallback(null);
		}
	}

	@Override
	protected boolean setFrame(int left, int top, int right, int bottom) {
		// Any change to an edge marks the bounds stale for the next draw.
		if (getLeft() != left || getRight() != right || getTop() != top || getBottom() != bottom) {
			dirty = true;
		}
		return super.setFrame(left, top, right, bottom);
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Accepting the stored background lets its invalidations reach this view even though
		// TextView no longer holds it.
		return who == mBackground || super.verifyDrawable(who);
	}

}
