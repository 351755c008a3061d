/*
 * On each timer run, sends message 1 to the wave's tick handler rather than acting on the timer
 * thread.
 */
package com.obnebex.music.tune.view;

import java.util.TimerTask;

class WaveTimerTask extends TimerTask {

    final SineWave wave;

    WaveTimerTask(SineWave wave) {
        this.wave = wave;
    }

    public void run() {
        this.wave.tickHandler.obtainMessage(1).sendToTarget();
    }

}
