package com.obnebex.music.tune.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.a.p;
import com.obnebex.tuninglibrary.model.Tone;
import com.obnebex.tuninglibrary.model.ToneEngine;

/**
 * Listens on the microphone, and continuously analyzes the sound to be a note or not
 * Dispatches the result to a target handler
 */
public class TuningEngine extends Thread {

    /**
     * Tried in this order, with BUFFER_SIZES paired by index. The sizes are in bytes, so 16384
     * bytes at 44100 Hz is 8192 samples, about 186 ms.
     */
    private static final int[] SAMPLE_RATES = {44100, 11025, 8000, 22050};
    private static final int[] BUFFER_SIZES = {16384, 4096, 4096, 8192};
    public double meanSquare = 0.0;
    private boolean paused, recording;
    protected Context context;
    protected int sampleRate = 44100;
    protected int bufferSize = 16384;
    protected ToneEngine detector;
    protected AudioRecord recorder;
    protected final Handler handler;
    protected Runnable onMatch;
    protected Runnable onNoMatch;
    byte[] buffer;
    long lastSampleTime;
    private Tone detectionResult = new Tone();
    private ToneHandle detectedTone;
    private p analytics;

    /**
     * Creates a new TuningEngine
     *
     * @param context the context for operation
     * @param target  the target handler to dispatch detection result
     */
    public TuningEngine(Context context, ToneEngine detector, Handler target,
                        Runnable onMatch, Runnable onNoMatch) {
        super("TuningEngine");
        this.context = context;
        this.detector = detector;
        this.handler = target;
        this.onMatch = onMatch;
        this.onNoMatch = onNoMatch;
        analytics = p.b(context);
        initRecorder();
    }

    private void createRecorder(int rate) {
        // The internal buffer is rate * 3 * 2 bytes, three seconds of 16-bit mono: 264600 bytes at
        // 44100 Hz.
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, rate * 3 * 2);
    }

    private void initRecorder() {
        int i = 0;
        for (int rate : SAMPLE_RATES) {
            createRecorder(rate);
            if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                sampleRate = rate;
                bufferSize = BUFFER_SIZES[i];
                break;
            }
            recorder.release();
            i++;
        }
        // Reached when no rate initialized. recorder then holds the last failed attempt, released,
        // and sampleRate and bufferSize keep their defaults.
        if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            String manu = b.b.a.a.a_2.a();

            String manufacturer = Build.MANUFACTURER;
            String deviceName = Build.DEVICE;

            Bundle data = new Bundle();
            data.putString("manufacturer", manufacturer);
            data.putString("model", deviceName + " - " + manu);

            analytics.a("mic_initialization_error",
                    data);
        }
    }

    /**
     * Stops the recording loop
     */
    public void stopRecording() {

        recording = false;

        try {
            recorder.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            recorder.release();
        }
    }

    /**
     * Pauses tone detection while the recording continues
     */
    public void setPaused(boolean paused) {
        this.paused = paused;

    }

    protected void computeMeanSquare(byte[] bytes, int bytesRead) {
        int i;
        double sum = 0;

        // Squares single bytes, not 16-bit samples, so meanSquare lies between 0 and 16384. A zero
        // bytesRead leaves the previous value.
        for (i = 0; i < bytesRead; i++) {
            sum += bytes[i] * bytes[i];
        }

        if (bytesRead > 0) {
            meanSquare = sum / bytesRead;
        }
    }

    public ToneHandle getDetectedTone() {
        return detectedTone;
    }

    @Override
    public void run() {

        recording = true;
        try {
            recorder.startRecording();
        } catch (IllegalStateException e) {
            // No sample rate initialized the microphone; the first read then fails and ends the
            // loop.
            e.printStackTrace();
        }
        buffer = new byte[bufferSize];
        // The loop ends on a zero or negative read result, or once recording is cleared. recording
        // is checked only after each read returns.
        int bytesRead;

        // as long as recording was not stopped
        while ((bytesRead = recorder.read(buffer, 0, bufferSize)) > 0 && recording) {
            boolean match = false;
            lastSampleTime = System.currentTimeMillis();
            // if not paused, detect the tone
            if (!paused) {
                // While paused, match stays false, so every buffer goes to onNoMatch with a fresh
                // level.
                match = detector.getToneFor16bitRaw(buffer, buffer.length, sampleRate, detectionResult);
            }
            if (match) {
                // A copy is taken because the next detection overwrites detectionResult, possibly
                // before the posted handler has run.
                detectedTone = ToneHandle.fromModel(detectionResult);
                handler.post(onMatch);
            } else {

                // compute the signal level when no tone was detected
                computeMeanSquare(buffer, bytesRead);

                handler.post(onNoMatch);
            }
            try {
                // Recording restarts around a 20 ms pause after every buffer. Any exception here
                // is printed and the loop goes on.
                recorder.stop();
                Thread.sleep(20);
                recorder.startRecording();

            } catch (InterruptedException e) {

                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
