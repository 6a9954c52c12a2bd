/*
 * Callback with no arguments, run when an animation ends.
 */
package com.Zenvora.launcher.view.circleprogress;

interface OnAnimationEndListener {
    void onAnimationEnd();
}
