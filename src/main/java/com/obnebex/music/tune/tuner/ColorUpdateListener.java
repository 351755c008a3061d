/*
 * On each animation frame, reads the animated color, sets it as the owner's view background and
 * passes it to each of the owner's color listeners in list order.
 */
package com.obnebex.music.tune.tuner;

import android.animation.ValueAnimator;

/**
 * Hands each animated color to the colorizer's view background and to its listeners.
 */
class ColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final TuningColorizer owner;

    ColorUpdateListener(TuningColorizer owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, or this cast fails.
        int color = (Integer) animation.getAnimatedValue();
        owner.view.setBackgroundColor(color);
        for (TuningColorizer.ColorListener listener : owner.listeners) {
            listener.onColorChanged(color);
        }
    }
}
