package com.obnebex.music.tune.audio;

/**
 * Start playing a specific tone
 */
class ToneStartRunnable implements Runnable {

    /**
     * the parent sequencer the playback is to be controlled
     */
    final ToneSequencer sequencer;

    /**
     * the tone handle to start playing
     */
    final ToneHandle tone;

    ToneStartRunnable(ToneSequencer sequencer, ToneHandle tone) {
        this.sequencer = sequencer;
        this.tone = tone;
    }

    @Override
    public void run() {
        // Posted through the sequencer's main-looper handler, so this call happens on the main
        // thread.
        sequencer.controller.onStaticNote(tone);
    }
}
