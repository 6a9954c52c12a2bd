/*
 * Hooks called at the start and end of a Launcher transition, with the animator and whether it is
 * animated.
 */
package com.Zenvora.launcher.listener;

import android.animation.Animator;

import com.Zenvora.launcher.Launcher;

public interface LauncherTransitionable {
	boolean onLauncherTransitionStart(Launcher l, Animator animation, boolean animated);
	void onLauncherTransitionEnd(Launcher l, Animator animation, boolean animated);
}
