/*
 * Animator listener that records its target as the colorizer's current color when a color
 * animation ends, so the next animation starts from that color.
 */
package com.obnebex.music.tune.tuner;

import android.animation.Animator;

import com.obnebex.music.tune.animation.AnimatorAdapter;

class FinalColorListener extends AnimatorAdapter {
    final TuningColorizer owner;
    final int targetColor;

    FinalColorListener(TuningColorizer owner, int targetColor) {
        this.owner = owner;
        this.targetColor = targetColor;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.currentColor = targetColor;
    }
}
