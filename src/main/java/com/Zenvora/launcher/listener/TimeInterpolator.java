/*
 * Single method mapping an input float to an interpolated float.
 */
package com.Zenvora.launcher.listener;

public interface TimeInterpolator {
    public float getInterpolation(float input);
}
