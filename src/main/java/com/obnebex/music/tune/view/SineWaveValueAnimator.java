package com.obnebex.music.tune.view;

import android.animation.ValueAnimator;

/**
 * Feeds each animated value into the wave's direction and redraws the wave.
 */
class SineWaveValueAnimator extends SineWave.WaveDirectionListener {

    final SineWave wave;

    SineWaveValueAnimator(SineWave paramSineWave, float paramFloat1, float paramFloat2) {
        super(paramFloat1, paramFloat2);
        this.wave = paramSineWave;
    }

    public void onAnimationUpdate(ValueAnimator anim) {
        // The animator must produce Float values, or this cast throws.
        float f = ((Float)anim.getAnimatedValue()).floatValue();
        updateDirection(f);
        this.wave.invalidate();
    }
}
