/*
 * Shows a row of TextView children that forward clicks to a registered listener with the clicked
 * child's index. On the first layout pass that has children, the view attaches itself as click
 * listener to every child and then sets the labels of children 0 and 2 from AppHelper's screen
 * state and mark.
 */
package com.Zenvora.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zenvora.launcher.R;
import com.Zenvora.util.AppHelper;

public class WorkSettingView extends LinearLayout implements View.OnClickListener {

	public WorkSettingView(Context context) {
		super(context);
	}

	public WorkSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Child 0 and child 2 must be TextViews. Their labels follow the screen state and the mark
	 * flag.
	 */
	public final void updateLabels() {

		TextView worksetting_slid = (TextView) getChildAt(0);
		// Screen state 0 gives the vertical label; any other state gives the horizontal one.
		int textState = AppHelper.getScreenState(getContext()) == 0 ? 1 : 0;
		worksetting_slid.setText(textState == 1 ? R.string.work_slid_v
				: R.string.work_slid_h);

		TextView worksetting_lovely = (TextView) getChildAt(2);
		// Any nonzero mark selects the close label; zero selects open.
		boolean hasMark = AppHelper.getMark(getContext()) != 0;

		worksetting_lovely.setText(hasMark ? R.string.work_lovely_close
				: R.string.work_lovely_open);

	}

	/**
	 * While null, clicks are ignored.
	 */
	private ChildAddListener listener;

	public final void setListener(ChildAddListener listener) {
		this.listener = listener;
	}

	private boolean initialized = false;

	@Override
	public void onClick(View view) {

		// Yields -1 if the view is not a child of this layout.
		int index = this.indexOfChild(view);

		if (listener != null) {
			listener.onChildAdded(index, view);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// A pass with no children leaves the flag false, so setup waits for the first pass that
		// has children; children added after it get no listener.
		if (getChildCount() == 0 || initialized) {
			return;
		}
		initialized = true;
		for (int i = 0; i < getChildCount(); i++) {
			// Each child must be a TextView or this cast throws.
			TextView textView = (TextView) getChildAt(i);
			textView.setOnClickListener(this);
		}

		this.updateLabels();
	}

}
