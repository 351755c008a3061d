package com.obnebex.music.tune.audio;

import android.animation.Animator;

import com.obnebex.music.tune.animation.AnimatorAdapter;

/**
 * Disable playing after fadeout animation
 */
class StopAfterFadeListener extends AnimatorAdapter {

    /**
     * the generator which contains all settings
     */
    final SineGenerator generator;

    StopAfterFadeListener(SineGenerator sineGenerator) {
        generator = sineGenerator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The writer loop sees this after its current buffer write, then stops and releases the
        // track.
        generator.playing = false;
    }
}
