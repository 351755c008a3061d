package com.obnebex.music.tune.view;

import android.animation.ValueAnimator;

/**
 * Same as the direction updater, but it reaches the view to redraw through the tick handler's
 * owner.
 */
class SineWaveHolderAnimator extends SineWave.WaveDirectionListener {

    final SineWave.TickHandler tickHandler;

    SineWaveHolderAnimator(SineWave.TickHandler paramTickHandler, float paramFloat1, float paramFloat2) {
        super(paramFloat1, paramFloat2);
        this.tickHandler = paramTickHandler;
    }

    public void onAnimationUpdate(ValueAnimator anim) {
        float f = ((Float)anim.getAnimatedValue()).floatValue();
        updateDirection(f);
        // Each frame updates the direction first, so the redraw uses the new value.
        tickHandler.owner.get().invalidate();
    }
}
