/*
 * Factory methods that build animations which start at once and keep their end state after they
 * finish.
 */
package com.Zenvora.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class AnimationHelper {

	/**
	 * Horizontal movement always starts at 0, so callers give only the end X offset; duration is
	 * in milliseconds.
	 */
	public static Animation slideAnimation(float toXDelta, float fromYDelta,
			float toYDelta, int duration) {
		TranslateAnimation animation = new TranslateAnimation(0.0F,
				toXDelta, fromYDelta, toYDelta);
		animation.setDuration(duration);
		animation.setFillAfter(true);
		animation.startNow();
		return animation;
	}

	public static Animation fadeAnimation(float fromAlpha, float toAlpha) {
		AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
		// Fades always last 300 ms.
		animation.setDuration(300L);
		animation.setFillAfter(true);
		animation.startNow();
		return animation;
	}
}
