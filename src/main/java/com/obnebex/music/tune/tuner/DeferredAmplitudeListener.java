/*
 * Runs the parent's end handling first, then passes the amplitude it was built with to the owner's
 * setAmplitude, so the amplitude is applied only after the animation ends.
 */
package com.obnebex.music.tune.tuner;

import android.animation.Animator;

/**
 * Once the curve has flattened, shows the sine wave again and applies the held amplitude.
 */
class DeferredAmplitudeListener extends ToneReverseListener {
    final double amplitude;

    DeferredAmplitudeListener(TunerController owner, double amplitude) {
        super(owner);
        this.amplitude = amplitude;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.setAmplitude(amplitude);
    }
}
