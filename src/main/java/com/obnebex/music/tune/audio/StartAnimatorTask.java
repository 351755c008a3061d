package com.obnebex.music.tune.audio;

import android.animation.ValueAnimator;

/**
 * Starts the fade-in animator on the handler's thread
 */
class StartAnimatorTask implements Runnable {

    /**
     * the generator which contains all settings
     */
    final SineGenerator generator;

    /**
     * The animator to start
     */
    final ValueAnimator animator;

    StartAnimatorTask(SineGenerator sineGenerator, ValueAnimator animator) {
        generator = sineGenerator;
        this.animator = animator;
    }

    @Override
    public void run() {
        // ValueAnimator needs a Looper thread. fadeIn runs on the writer thread, so the start is
        // posted here.
        animator.start();
    }
}
