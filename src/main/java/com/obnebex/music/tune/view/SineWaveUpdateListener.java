/*
 * Each frame sets the wave's amplitude from the animated Float and, when the wave's timerActive
 * flag reads false, calls its startTimer, so animating the amplitude keeps the timer going.
 */
package com.obnebex.music.tune.view;

import android.animation.ValueAnimator;

class SineWaveUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SineWave wave;

    SineWaveUpdateListener(SineWave wave) {
        this.wave = wave;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        wave.amplitude = ((Float)animation.getAnimatedValue()).floatValue();
        if (!wave.timerActive.get()) {
            wave.startTimer();
        }

    }
}
