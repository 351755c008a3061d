/*
 * Per frame, passes the animated fraction to the inherited direction update and then invalidates
 * the wave directly so it redraws.
 */
package com.obnebex.music.tune.view;

import android.animation.ValueAnimator;

class SineWaveValueAnimator extends SineWave.WaveDirectionListener {

    final SineWave wave;

    SineWaveValueAnimator(SineWave wave, float fromValue, float toValue) {
        super(fromValue, toValue);
        this.wave = wave;
    }

    public void onAnimationUpdate(ValueAnimator anim) {
        float fraction = ((Float)anim.getAnimatedValue()).floatValue();
        updateDirection(fraction);
        this.wave.invalidate();
    }
}
