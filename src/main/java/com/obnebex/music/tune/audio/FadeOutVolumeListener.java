package com.obnebex.music.tune.audio;

import android.animation.ValueAnimator;

/**
 * Set new volume to audio track for fadeout animation
 */
class FadeOutVolumeListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * the generator which contains all settings
     */
    final SineGenerator generator;

    FadeOutVolumeListener(SineGenerator sineGenerator) {
        generator = sineGenerator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        try {
            // IllegalStateException from the track is logged here, so it does not propagate into
            // the animator callback.
            generator.audioTrack.setStereoVolume((Float) animation.getAnimatedValue(), (Float) animation.getAnimatedValue());
        } catch (IllegalStateException e) {
            SineGenerator.log.c("Error setting volume:" + e.getMessage());
        }
    }
}
