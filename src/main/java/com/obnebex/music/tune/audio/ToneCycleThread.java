package com.obnebex.music.tune.audio;

/**
 * Cycles through the two tone sets
 */
class ToneCycleThread extends Thread {

    /**
     * the parent sequencer the playback is to be controlled
     */
    final ToneSequencer sequencer;

    ToneCycleThread(ToneSequencer sequencer) {
        this.sequencer = sequencer;
    }

    @Override
    public void run() {
        super.run();
        // running is checked only between cycles, so stop() takes effect after the current cycle,
        // which can be up to 3.5 s later.
        while (sequencer.running) {
            if (sequencer.altSequence) {
                sequencer.playSweepCycle();
            } else {
                sequencer.playBaseCycle();
            }
        }
        sequencer.running = false;
    }
}
