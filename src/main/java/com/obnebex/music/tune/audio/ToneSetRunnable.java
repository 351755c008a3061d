package com.obnebex.music.tune.audio;

/**
 * Set a new tone in the controller
 */
class ToneSetRunnable implements Runnable {

    /**
     * the parent sequencer the playback is to be controlled
     */
    final ToneSequencer sequencer;

    /**
     * the tone handle to set in the controller
     */
    final ToneHandle tone;

    ToneSetRunnable(ToneSequencer sequencer, ToneHandle tone) {
        this.sequencer = sequencer;
        this.tone = tone;
    }

    @Override
    public void run() {
        // Posted through the sequencer's main-looper handler, so this runs on the main thread and
        // not on the cycle thread.
        sequencer.controller.onNoteDetected(tone, null);
    }
}
