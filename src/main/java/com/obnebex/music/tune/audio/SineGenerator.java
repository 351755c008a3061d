package com.obnebex.music.tune.audio;

import android.animation.ValueAnimator;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import b.c.a.b.e;

/**
 * Generates sine waves to play on the device
 */
public class SineGenerator {

    static final e log = e.a("SineGenerator");

    protected long fadeDurationMs = 300;
    protected Thread writerThread;
    protected AudioTrack audioTrack;
    protected int sampleRate = 44100;
    protected boolean playing = false;
    /**
     * Stays true from start() until the writer thread has released its track, so a start() during
     * a fade-out is ignored.
     */
    protected boolean started = false;
    protected double frequency = 440;
    /**
     * Peak sample value. Above 32767, the short cast in the writer would wrap.
     */
    protected float amplitude = 28000;
    protected Handler handler = new Handler(Looper.getMainLooper());


    public SineGenerator() {
    }


    /**
     * Fade out the volume of the generator
     */
    private void fadeOut() {
        // Started on the calling thread, which must have a Looper. fadeIn instead posts its start
        // to the main handler.
        ValueAnimator fadeOutAnim = ValueAnimator.ofFloat(1.0f, 0.0f);
        fadeOutAnim.setDuration(fadeDurationMs);
        fadeOutAnim.addUpdateListener(new FadeOutVolumeListener(this));
        fadeOutAnim.addListener(new StopAfterFadeListener(this));
        fadeOutAnim.start();
    }

    /**
     * Fade in the volume of the generator
     */
    final void fadeIn() {
        ValueAnimator fadeInAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeInAnim.setDuration(fadeDurationMs);
        fadeInAnim.addUpdateListener(new FadeInVolumeListener(this));
        handler.post(new StartAnimatorTask(this, fadeInAnim));
    }

    /**
     * Set the frequency to be played
     *
     * @param freq the frequency to be played
     */
    public void setFrequency(double freq) {
        frequency = freq;
    }

    /**
     * @return true if sound generation is started
     */
    public boolean isStarted() {
        return started;
    }

    /**
     * Start the sound generation
     */
    public void start() {
        if (isStarted()) {
            return;
        }
        playing = true;
        started = true;
        writerThread = new SineWriterThread(this);
        writerThread.start();
    }

    /**
     * Start fading out the sound
     */
    public void stop() {
        fadeOut();
    }
}
