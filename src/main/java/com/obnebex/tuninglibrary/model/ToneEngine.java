/*
 * Owning wrapper for the native tone engine. It analyses a buffer of raw samples, writes the
 * result into a Tone supplied by the caller, and exposes the engine's tuning.
 */
package com.obnebex.tuninglibrary.model;

public class ToneEngine {
    private transient long nativeHandle;
    protected transient boolean memoryOwned;

    protected ToneEngine(long cptr, boolean cmemoryOwned) {
        memoryOwned=cmemoryOwned;
        nativeHandle=cptr;
    }

    public synchronized void release() {
        if (nativeHandle != 0) {
            if (memoryOwned) {
                memoryOwned=false;
                GbtuneJNI.delete_ToneEngine(nativeHandle);
            }
            nativeHandle=0;
        }
    }

    public ToneEngine() {
        this(GbtuneJNI.new_ToneEngine(), true);
    }

    public boolean getToneFor16bitRaw(byte[] data, int length, int sampleRate, Tone toneOut) {
        // The result is written into toneOut's native object, so the caller creates the Tone first
        // and reads its getters afterwards.
        return GbtuneJNI.ToneEngine_GetToneFor16bitRaw(nativeHandle, this, data, length, sampleRate, Tone.handleOf(toneOut), toneOut);
    }

    public Tuning getTuning() {
        // Wrapped with ownership false, so releasing the returned Tuning never frees the engine's
        // native tuning.
        return new Tuning(GbtuneJNI.ToneEngine_get_tuning(nativeHandle, this), false);
    }

    @Override
    protected void finalize() {
        release();
    }
}
