/*
 * Plays fixed demonstration sequences on a TunerController by posting tone changes to the main
 * thread from a background ToneCycleThread. That thread repeats playSweepCycle or playBaseCycle
 * while running is true, rereading altSequence before each cycle. Because of this, startSweep and
 * startBase switch a live thread to the other sequence. running and altSequence are the state
 * shared with that thread; stop only clears running, and the thread exits after its current cycle.
 */
package com.obnebex.music.tune.audio;

import android.os.Handler;
import android.os.Looper;

import com.obnebex.music.tune.tuner.TunerController;

/**
 * Sequences tones on the tuner controller
 */
public class ToneSequencer {
    protected Handler handler;
    protected boolean altSequence;
    protected boolean running;

    protected TunerController controller;
    protected ToneHandle[] baseTones;
    protected ToneHandle[] sweepTones;
    private ToneCycleThread cycleThread;

    /**
     * The controller must already supply a context, since both tone tables are built here from
     * controller.getContext().
     */
    public ToneSequencer(TunerController controller) {
        this.controller = controller;
        // Tone changes are posted here so the controller is driven from the main thread and not
        // from the cycle thread.
        handler = new Handler(Looper.getMainLooper());
        sweepTones = buildSweepTones();
        baseTones = buildBaseTones();
    }


    private void pause(long ms) {
        try {
            // An interrupt is only printed, so the cycle goes on with its remaining steps.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each cycle mutes, waits 500 ms, then sets entries 1, 2 and 3 one second apart, so one cycle
     * lasts about 3.5 s and a stop can take that long to end the thread. The sweep plays A4 at +6,
     * +10 and 0 cents.
     */
    final void playSweepCycle() {
        silence();
        pause(500);
        setTone(sweepTones[1]);
        pause(1000);
        setTone(sweepTones[2]);
        pause(1000);
        setTone(sweepTones[3]);
        pause(1000);
    }

    final void playBaseCycle() {
        silence();
        pause(500);
        // Plays A4 at 0, +6 and 0 cents; unlike the sweep, the first tone goes through
        // onStaticNote via ToneStartRunnable and the next two through onNoteDetected.
        playTone(baseTones[1]);
        pause(1000);
        setTone(baseTones[2]);
        pause(1000);
        setTone(baseTones[3]);
        pause(1000);
    }

    /**
     * A cycle thread still running after stop() goes on with the new sequence, so only one runs.
     */
    private void startThread() {
        if (cycleThread == null || !cycleThread.isAlive()) {
            cycleThread = new ToneCycleThread(this);
            cycleThread.start();
        }
    }

    public void playTone(final ToneHandle tone) {
        handler.post(new ToneStartRunnable(this, tone));
    }

    public ToneHandle[] buildSweepTones() {

        ToneHandle[] tones = new ToneHandle[4];

        ToneHandle mainTone;
        // Entry 0 is C4 at +5 cents; the cycles start at entry 1.
        mainTone = ToneHandle.create(controller.getContext(), ToneHandle.NOTE_C, 4);
        mainTone.setOffsetCents(5);
        tones[0] = mainTone;

        mainTone = ToneHandle.create(controller.getContext(), ToneHandle.NOTE_A, 4);
        mainTone.setOffsetCents(6);
        tones[1] = mainTone;

        mainTone = ToneHandle.create(controller.getContext(), ToneHandle.NOTE_A, 4);
        mainTone.setOffsetCents(10);
        tones[2] = mainTone;

        mainTone = ToneHandle.create(controller.getContext(), ToneHandle.NOTE_A, 4);
        mainTone.setOffsetCents(0);
        tones[3] = mainTone;

        return tones;
    }

    public void setTone(ToneHandle tone) {

        handler.post(new ToneSetRunnable(this, tone));
    }

    public ToneHandle[] buildBaseTones() {

        ToneHandle[] tones = new ToneHandle[4];

        ToneHandle mainTone;
        mainTone = ToneHandle.create(controller.getContext(), ToneHandle.NOTE_C, 4);
        mainTone.setOffsetCents(0);
        tones[0] = mainTone;

        mainTone = ToneHandle.create(controller.getContext(), ToneHandle.NOTE_A, 4);
        mainTone.setOffsetCents(0);
        tones[1] = mainTone;

        mainTone = ToneHandle.create(controller.getContext(), ToneHandle.NOTE_A, 4);
        mainTone.setOffsetCents(6);
        tones[2] = mainTone;

        mainTone = ToneHandle.create(controller.getContext(), ToneHandle.NOTE_A, 4);
        mainTone.setOffsetCents(0);
        tones[3] = mainTone;

        return tones;
    }

    public boolean isRunning() {
        return running;
    }


    public void silence() {
        handler.post(new MuteRunnable(this));
    }

    public void startSweep() {
        running = true;
        altSequence = true;
        startThread();
    }

    public void startBase() {
        running = true;
        altSequence = false;
        startThread();
    }


    public void stop() {
        running = false;
    }
}
