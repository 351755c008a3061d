/*
 * Per frame, passes the animated fraction to the inherited direction update and invalidates the
 * view that the tick handler's owner refers to.
 */
package com.obnebex.music.tune.view;

import android.animation.ValueAnimator;

class SineWaveHolderAnimator extends SineWave.WaveDirectionListener {

    final SineWave.TickHandler tickHandler;

    SineWaveHolderAnimator(SineWave.TickHandler tickHandler, float fromValue, float toValue) {
        super(fromValue, toValue);
        this.tickHandler = tickHandler;
    }

    public void onAnimationUpdate(ValueAnimator anim) {
        float fraction = ((Float)anim.getAnimatedValue()).floatValue();
        updateDirection(fraction);
        tickHandler.owner.get().invalidate();
    }
}
