/*
 * Wrapper for a native tuning whose pitch offset can be read, set, or reset to 0. Memory is freed
 * only when the wrapper owns it, which is not the case for tunings obtained from
 * ToneEngine.getTuning.
 */
package com.obnebex.tuninglibrary.model;

public class Tuning {
    private transient long nativeHandle;
    protected transient boolean memoryOwned;

    protected Tuning(long cptr, boolean cmemoryOwned) {
        memoryOwned=cmemoryOwned;
        nativeHandle=cptr;
    }

    /**
     * Once the handle is 0, repeated calls, including the one from finalize, do nothing.
     */
    public synchronized void release() {
        if (nativeHandle != 0) {
            if (memoryOwned) {
                memoryOwned=false;
                GbtuneJNI.delete_Tuning(nativeHandle);
            }
            nativeHandle=0;
        }
    }

    public void setPitchOffset(double pitch) {
        GbtuneJNI.Tuning_set_pitch_offset(nativeHandle, this, pitch);
    }

    public double getPitchOffset() {
        return GbtuneJNI.Tuning_get_pitch_offset(nativeHandle, this);
    }

    public void reset() {
        setPitchOffset(0);
    }

    @Override
    protected void finalize() {
        release();
    }
}
