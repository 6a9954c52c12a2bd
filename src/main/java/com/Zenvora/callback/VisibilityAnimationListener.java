package com.Zenvora.callback;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;

import com.Zenvora.launcher.Launcher;

public final class VisibilityAnimationListener implements Animation.AnimationListener {
	private View view;
	private int endVisibility;

	private Launcher launcher;
	private boolean exitFullscreen;

	/**
	 * @param view
	 *            视图
	 * @param endVisibility
	 *            where to leave the view at the end of the animation. Must be
	 *            one of {@link View#VISIBLE}, {@link View#INVISIBLE}, or {@link View#GONE}.
	 * @param exitFullscreen
	 *            动画结束时是否取消全屏
	 * @param context
	 *            启动器实例
	 */
	public VisibilityAnimationListener(View view, int endVisibility, boolean exitFullscreen, Context context) {
		this.view = view;
		this.endVisibility = endVisibility;
		this.exitFullscreen = exitFullscreen;
		// The context must be a Launcher instance, or this cast throws.
		this.launcher = (Launcher) context;
	}

	/**
	 * 动画结束时调用，清除视图缓存并设置可见性
	 */
	@Override
	public final void onAnimationEnd(Animation animation) {
		view.getRootView().setDrawingCacheEnabled(false);
		// Visibility changes only when the animation ends, so the view stays drawn while the
		// animation runs.
		view.setVisibility(endVisibility);
		view.clearAnimation();

		if (exitFullscreen) {
			// FLAG_FORCE_NOT_FULLSCREEN has no bit inside the mask FLAG_FULLSCREEN, so this only
			// clears the fullscreen flag.
			launcher.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
