/*
 * Java wrapper around a native tone. It holds the native pointer and a flag for whether this
 * object owns that memory. It reads each field through GbtuneJNI and frees owned memory at most
 * once, on release or on finalization.
 */
package com.obnebex.tuninglibrary.model;

public class Tone {
    private transient long nativeHandle;
    protected transient boolean memoryOwned;

    protected Tone(long cptr, boolean cmemoryOwned) {
        memoryOwned = cmemoryOwned;
        nativeHandle = cptr;
    }

    protected static long handleOf(Tone obj) {
        // Gives 0 for null, so callers can hand a null tone to native code as a null pointer.
        return (obj == null) ? 0 : obj.nativeHandle;
    }

    public synchronized void release() {
        if (nativeHandle != 0) {
            if (memoryOwned) {
                // Cleared before deleting so a later release or the finalizer cannot free the
                // memory twice; the handle is zeroed even when the memory is not owned.
                memoryOwned=false;
                GbtuneJNI.delete_Tone(nativeHandle);
            }
            nativeHandle=0;
        }
    }

    public Tone() {
        this(GbtuneJNI.new_Tone__SWIG_1(), true);
    }

    public double getFrequency() {
        return GbtuneJNI.Tone_get_frequency(nativeHandle, this);
    }

    public int getId() {
        return GbtuneJNI.Tone_get_id(nativeHandle, this);
    }

    public String getName() {
        return GbtuneJNI.Tone_get_name(nativeHandle, this);
    }

    public int getOctave() {
        return GbtuneJNI.Tone_get_octave(nativeHandle, this);
    }

    public double getOffsetCents() {
        return GbtuneJNI.Tone_get_offset_cents(nativeHandle, this);
    }

    @Override
    protected void finalize() {
        release();
    }
}
