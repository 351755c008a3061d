package com.obnebex.music.tune.audio;

/**
 * Sets the amplitude of the controller to zero
 */
class MuteRunnable implements Runnable {

    /**
     * the parent sequencer the controller is to be controlled
     */
    final ToneSequencer sequencer;

    MuteRunnable(ToneSequencer sequencer) {
        this.sequencer = sequencer;
    }

    @Override
    public void run() {
        // Runs on the main thread through the sequencer's handler, like the other tone runnables.
        sequencer.controller.updateAmplitude(0.0);
    }
}
