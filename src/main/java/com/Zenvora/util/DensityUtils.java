package com.Zenvora.util;

import android.content.Context;

/** Sizes in pixels for the screen's density. */
public final class DensityUtils {
	private DensityUtils() {
	}

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The blur radius of the shadow under icon titles: 2 dip. */
	public static float getShadowRadius(Context context) {
		return 2.0f * context.getResources().getDisplayMetrics().density;
	}
}
