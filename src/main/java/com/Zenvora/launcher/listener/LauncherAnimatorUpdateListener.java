/*
 * Adapts a float ValueAnimator update into a two-argument call, passing 1 minus the value first
 * and the value second. For example, 0.25 gives (0.75, 0.25).
 */
package com.Zenvora.launcher.listener;

import android.animation.ValueAnimator;

public abstract class LauncherAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener{

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The animator must produce Float values, or this cast throws.
		float value = (Float) animation.getAnimatedValue();
		float invert = 1.0f - value;
		onAnimationUpdate(invert, value);
	}

	abstract public void onAnimationUpdate(float a, float b);
}
