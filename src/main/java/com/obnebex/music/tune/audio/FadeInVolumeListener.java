package com.obnebex.music.tune.audio;

import android.animation.ValueAnimator;

/**
 * Set new volume to audio track for fadein animation
 */
class FadeInVolumeListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * the generator which contains all settings
     */
    final SineGenerator generator;

    FadeInVolumeListener(SineGenerator sineGenerator) {
        generator = sineGenerator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        try {
            // Ramps the volume from 0 to 1 over fadeDurationMs, lifting the track from the muted
            // start set by the writer thread.
            generator.audioTrack.setStereoVolume((Float) animation.getAnimatedValue(), (Float) animation.getAnimatedValue());
        } catch (IllegalStateException e) {
            SineGenerator.log.c("Error setting volume:" + e.getMessage());
        }
    }
}
