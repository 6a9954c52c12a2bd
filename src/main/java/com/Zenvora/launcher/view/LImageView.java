package com.Zenvora.launcher.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image that darkens while it is pressed and reports the press to its listener, which clears the
 * pressed state (clearBG) when the touch ends.
 */
public class LImageView extends com.Zenvora.view.YooImageView {

	public interface OnLImageViewTouchUpListener {
		void onTouch(LImageView imageView);
	}

	private OnLImageViewTouchUpListener listener;

	public LImageView(Context context) {
		super(context);
	}

	public LImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnLImageViewTouchUpListener(OnLImageViewTouchUpListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			setColorFilter(Color.argb(0x66, 0, 0, 0));
			if (listener != null) {
				listener.onTouch(this);
			}
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			clearBG();
		}
		return super.onTouchEvent(event);
	}

	/** Takes the pressed shade off. */
	public void clearBG() {
		clearColorFilter();
	}

	public void setPressedState(boolean pressed) {
		if (pressed) {
			setColorFilter(Color.argb(0x66, 0, 0, 0));
		} else {
			clearBG();
		}
	}

	public void setActive(boolean active) {
		setPressedState(active);
	}
}
