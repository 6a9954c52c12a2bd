/*
 * Package-private callbacks for a tween's start, each change from an old to a new value, and its
 * finish.
 */
package com.Zenvora.launcher.listener;

interface TweenCallback {
    void onTweenStarted();

    void onTweenValueChanged(float oldV, float newV);

    void onTweenFinished();
}
