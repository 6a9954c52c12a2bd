/*
 * Widget host view that detects long presses itself: ACTION_DOWN posts a reusable LongPressTask
 * after the system long-press timeout, and ACTION_UP, ACTION_CANCEL or cancelLongPress remove it.
 * When sSuppressTouch is set through suppressNextTouch, the next intercepted event is consumed and
 * the flag cleared. Descendant focus is blocked and a custom error layout is inflated.
 */
package com.Zenvora.util;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.Zenvora.launcher.R;

public final class LongPressWidgetHostView extends AppWidgetHostView {

	@Override
	public void cancelLongPress() {
		super.cancelLongPress();
		sSuppressTouch = false;

		if(sLongPressTask != null) {
			removeCallbacks(sLongPressTask);
		}
	}

    private LongPressTask sLongPressTask;
	/**
	 * Package-visible flag; true makes onInterceptTouchEvent consume one event.
	 */
	boolean sSuppressTouch;

	private LayoutInflater inflater;

	/**
	 * Create a host view.
	 */
	public LongPressWidgetHostView(Context context) {
		super(context);
		// layout_inflater is the system service name for LayoutInflater.
		inflater = (LayoutInflater) context.getSystemService("layout_inflater");
	}

	// Makes the next intercepted touch event be consumed.
	static void suppressNextTouch(LongPressWidgetHostView hostView) {
		hostView.sSuppressTouch = true;
	}

	@Override
	public int getDescendantFocusability() {
		return ViewGroup.FOCUS_BLOCK_DESCENDANTS;
	}

	@Override
	protected View getErrorView() {
		return inflater.inflate(R.layout.appwidget_error, this, false);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean intercept = false;
		if (sSuppressTouch) {
			// We suppressed this touch so reset flag for next time
			sSuppressTouch = false;
			// true = no further touch handling
			intercept = true;

		} else {
			// ACTION_MOVE is not handled, so movement alone leaves the pending task posted.
			switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {
					sSuppressTouch = false;
					if (sLongPressTask == null) {
						sLongPressTask = new LongPressTask(this);
					}
					// The task is created once and reused, so removeCallbacks in the other
					// branches targets this same instance.
					sLongPressTask.start();
					this.postDelayed(sLongPressTask, ViewConfiguration.getLongPressTimeout());
					break;
				}

				case MotionEvent.ACTION_UP: {
					sSuppressTouch = false;
					if(sLongPressTask != null) {
						this.removeCallbacks(sLongPressTask);
					}

					break;
				}
				case MotionEvent.ACTION_CANCEL: {
					sSuppressTouch = false;
					if(sLongPressTask != null) {

						removeCallbacks(sLongPressTask);
					}

					break;
				}
			}
		}
		return intercept;
	}

}
