/*
 * Eases out with (t - 1)^5 + 1, so an input of 0.5 gives 0.96875.
 */
package com.obnebex.music.tune.view.carousel;

import android.view.animation.Interpolator;

final class QuinticEaseOutInterpolator implements Interpolator
{
    @Override
    public float getInterpolation(float input)
    {
        return (input -= 1) * input * input * input * input + 1;
    }
}
