/*
 * Copies each animated Float value into the wave's amplitude; it requests no redraw itself.
 */
package com.obnebex.music.tune.view;

import android.animation.ValueAnimator;

class SineWaveFrameListener implements ValueAnimator.AnimatorUpdateListener{

    final SineWave wave;

    SineWaveFrameListener(SineWave wave) {
        this.wave = wave;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        wave.amplitude = ((Float)animation.getAnimatedValue()).floatValue();
    }
}
