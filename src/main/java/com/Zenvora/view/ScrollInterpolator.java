/*
 * Quintic ease-out, 1 + (t - 1)^5: 0 maps to 0 and 1 to 1, and 0.5 already gives 0.96875.
 */
package com.Zenvora.view;

import android.view.animation.Interpolator;

final class ScrollInterpolator  implements Interpolator
{
  @Override
  public final float getInterpolation(float t)
  {
    float f = t - 1.0F;
    return f * (f * f * f * f) + 1.0F;
  }
}
