/*
 * Horizontal row of page-indicator dots, one per screen in AppUtils' screen count, each drawn with
 * a normal bitmap, while the dot last passed to selectDot uses a selected one. buildDots creates
 * the first row, updateCount adds or removes dots at the end to match a new count, and refreshDots
 * redraws all of them. A tap is turned into a dot index and sent to the listener.
 */
package com.Zenvora.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Zenvora.util.AppUtils;
import com.Zenvora.util.BitmapUtil;

/**
 * 显示于主屏底部的点显示
 */
public class MainSlidBar extends LinearLayout {

	public MainSlidBar(Context context) {
		super(context);
		buildDots(context);
	}

	public MainSlidBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		buildDots(context);
	}

	private ImageView selectedDot;
	private FolderChangeListener listener;

	/** The listener is told the index of a tapped dot. */
	public final void setListener(FolderChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (listener != null && getChildCount() > 0 && event.getAction() == MotionEvent.ACTION_UP) {
			// x maps in proportion to a dot: width 400 with 5 dots and x = 250 gives 1250 / 400 =
			// 3; the width guard avoids dividing by zero before layout, and the next line clamps
			// to valid indices.
			int index = (int) (event.getX() * getChildCount() / Math.max(1, getWidth()));
			listener.onFolderChanged(Math.max(0, Math.min(index, getChildCount() - 1)));
		}
		// Touches are consumed only when a listener is set.
		return listener != null;
	}

	public final void selectDot(int index) {
		if (selectedDot != null) {
			selectedDot.setImageBitmap(BitmapUtil.decodeBitmap(getContext(), "style1_normal", AppUtils
					.getUserPackageName(getContext()), false, true, false));
		}

		// An out-of-range index gives null, which leaves no dot drawn as selected while
		// selectedDot still points at the old view.
		ImageView v = (ImageView) getChildAt(index);
		if (v != null) {
			v.setImageBitmap(BitmapUtil.decodeBitmap(getContext(), "style1_selected", AppUtils
					.getUserPackageName(getContext()), false, true, false));
			selectedDot = v;
		}
	}

	public final void updateCount() {
		int count = AppUtils.getScreenCount(getContext());
		setWeightSum(count);

		if (getChildCount() > count) {

			// Removes from the end so lower indices stay valid: 7 dots and a count of 5 removes
			// index 6, then index 5.
			for (int i = getChildCount(); i > count; i--) {
				removeViewAt(i - 1);
			}
		} else {
			for (int i = getChildCount(); i < count; i++) {
				ImageView dot = new ImageView(getContext());
				dot.setImageBitmap(BitmapUtil.decodeBitmap(getContext(), "style1_normal", AppUtils
						.getUserPackageName(getContext()), false, true, false));

				// Each dot gets width 40 and weight 1 against a weight sum of count, so the dots
				// share the row equally.
				addView(dot, new LinearLayout.LayoutParams(40, LayoutParams.WRAP_CONTENT, 1));
			}
		}
	}

	private void buildDots(Context context) {
		int count = AppUtils.getScreenCount(context);
		setWeightSum(count);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);

		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(context);
			dot.setImageBitmap(BitmapUtil.decodeBitmap(context, "style1_normal", AppUtils
					.getUserPackageName(context), false, true, false));

			addView(dot, new LinearLayout.LayoutParams(40, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public final void refreshDots() {
		for (int i = 0; i < getChildCount(); i++) {
			Bitmap b1 = BitmapUtil.decodeBitmap(getContext(), "style1_normal", AppUtils
					.getUserPackageName(getContext()), false, true, false);
			((ImageView) getChildAt(i)).setImageBitmap(b1);
		}

		// Reapplied after the loop because the loop also reset this dot to normal.
		if (selectedDot != null) {
			selectedDot.setImageBitmap(BitmapUtil.decodeBitmap(getContext(), "style1_selected", AppUtils
					.getUserPackageName(getContext()), false, true, false));
		}
	}
}
