/*
 * Interpolator with the same quintic ease-out, f(t) = 1 + (t - 1)^5. It rises fast at first and
 * flattens near 1, e.g. f(0.5) = 0.96875.
 */
package com.Zenvora.view;

import android.view.animation.Interpolator;

final class WorkSpaceInterpolator
  implements Interpolator
{

  final WorkSpace owner;

  WorkSpaceInterpolator(WorkSpace workspace)
  {
    this.owner = workspace;
  }

  @Override
  public final float getInterpolation(float paramFloat) {
    float f = paramFloat - 1.0F;
    return f * (f * f * f * f) + 1.0F;
  }
}
