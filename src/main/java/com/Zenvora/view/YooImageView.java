package com.Zenvora.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.Zenvora.callback.PageCallback;

/**
 * An icon that darkens while it is pressed. On the press it hands itself to its callback (the
 * Launcher), which calls onPageChanged when the finger goes up, and that lightens it again.
 */
public class YooImageView extends ImageView implements PageCallback {
	private PageCallback callback;

	public YooImageView(Context context) {
		super(context);
	}

	public YooImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setCallback(PageCallback callback) {
		this.callback = callback;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
			if (callback != null) {
				callback.setCallback(this);
			}
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			refresh();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onPageChanged() {
		refresh();
	}

	public void refresh() {
		clearColorFilter();
	}
}
