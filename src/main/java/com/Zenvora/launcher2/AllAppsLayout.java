/*
 * Container for the all-apps screen whose visibility follows a progress value. setProgress cancels
 * pending long presses, stores the progress, and either plays a fade or calls onAnimationEnd at
 * once. onAnimationEnd snaps progress to exactly 0 or 1, hides the view when it is not visible,
 * and reports the final value to the launcher. setAllApps and setLauncher must be called before
 * setProgress, because both fields are dereferenced there.
 */
package com.Zenvora.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.Zenvora.launcher.R;

public class AllAppsLayout extends LinearLayout {
	public static void init() {
	}

	private AllApps2D allApps;
	private DragController dragController;
	Launcher launcher;
	TabHost tabHost;
	private float visibilityProgress;

	public AllAppsLayout(Context context, AttributeSet attrs) {               //初始化所有的App布局，设置context和attrs属性
		super(context, attrs);
	}

	public final void setProgress(float progress, boolean animate) {             //设置显示进度，并切换可见状态
		// Cancelling long presses on the layout and every child keeps a press that began before
		// the toggle from firing afterwards.
		cancelLongPress();

		final int N = getChildCount();
		for (int i = 0; i < N; i++) {
			getChildAt(i).cancelLongPress();
		}

		visibilityProgress = progress;

		if (isVisible()) {
			allApps.setVisible(true);
			// Bringing the layout to the front makes it draw above its sibling views.
			getParent().bringChildToFront(this);
			setVisibility(View.VISIBLE);
			if (animate) {
				startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.all_apps_2d_fade_in));
			} else {
				// With no animation, the end step runs directly so the progress and the launcher
				// callback are still finalized.
				onAnimationEnd();
			}
		} else {
			allApps.setVisible(false);
			if (animate) {
				startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.all_apps_2d_fade_out));
			} else {
				onAnimationEnd();
			}
		}
	}

	public final void setAllApps(AllApps2D a) {
		allApps = a;
	}

	public final void setLauncher(Launcher l) {
		launcher = l;
	}

	public final void setDragController(DragController dc) {
		dragController = dc;
	}

	public final boolean isVisible() {  //进度大于0.001即视为可见
	return visibilityProgress > 0.001f;
	}

	public final void enableContextMenu() {
	setOnCreateContextMenuListener(new ContextMenuCreator(this));
	}

	public final void disableContextMenu() {
	setOnCreateContextMenuListener(null);
	}

	@Override
	public boolean isOpaque() {
	// The layout reports itself as opaque only when it is almost fully shown, so the views behind
	// it still draw during a fade.
	return visibilityProgress > 0.999f;
	}

	@Override
	protected void onAnimationEnd() {
	super.onAnimationEnd();
	// For example, progress 0.5 counts as visible and becomes 1.0, while 0.0005 counts as hidden,
	// so the view goes GONE and progress becomes 0.
	if (!isVisible()) {
	setVisibility(View.GONE);
		visibilityProgress = 0.0f;
	} else {
		visibilityProgress = 1.0f;
	}
	launcher.onAllAppsVisibilityChanged(visibilityProgress);
	}

	@Override
	protected void onFinishInflate() {
	super.onFinishInflate();

	tabHost = (TabHost) findViewById(R.id.all_app_tabhost);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

}
