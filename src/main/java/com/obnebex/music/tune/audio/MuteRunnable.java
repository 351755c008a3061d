package com.obnebex.music.tune.audio;

/**
 * Sets the amplitude of the generator to zero
 */
class MuteRunnable implements Runnable {

    /**
     * the parent sequencer the generator is to be controlled
     */
    final ToneSequencer sequencer;

    MuteRunnable(ToneSequencer sequencer) {
        this.sequencer = sequencer;
    }

    @Override
    public void run() {
        // Runs on the main thread through the sequencer's handler, like the other tone runnables.
        sequencer.generator.updateAmplitude(0.0);
    }
}
