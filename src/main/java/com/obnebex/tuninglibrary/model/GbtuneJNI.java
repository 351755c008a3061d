/*
 * Declares the native entry points behind the ToneEngine, Tone and Tuning wrappers. Each call
 * takes the object's native pointer as a long and, where present, the Java wrapper as well. The
 * new_ calls return fresh pointers, and the delete_ calls free them.
 */
package com.obnebex.tuninglibrary.model;

public class GbtuneJNI {
    public final static native long new_ToneEngine();
    public final static native void delete_ToneEngine(long jarg1);
    /**
     * data holds little-endian 16-bit mono samples. jarg3 is their length in bytes, jarg4 the
     * sample rate, and jarg5 the output Tone's pointer.
     */
    public final static native boolean ToneEngine_GetToneFor16bitRaw(long jarg1, ToneEngine jarg1_, byte[] jarg2, int jarg3, int jarg4, long jarg5, Tone jarg5_);
    /**
     * Returns a pointer to the engine's tuning, which ToneEngine wraps without taking ownership.
     */
    public final static native long ToneEngine_get_tuning(long jarg1, ToneEngine jarg1_);

    public final static native void delete_Tone(long jarg1);
    /**
     * Its result is wrapped as owned by Tone's no-argument constructor, so that Tone frees it on
     * release.
     */
    public final static native long new_Tone__SWIG_1();
    public final static native int Tone_get_id(long jarg1, Tone jarg1_);
    public final static native String Tone_get_name(long jarg1, Tone jarg1_);
    public final static native int Tone_get_octave(long jarg1, Tone jarg1_);
    public final static native double Tone_get_frequency(long jarg1, Tone jarg1_);
    public final static native double Tone_get_offset_cents(long jarg1, Tone jarg1_);

    public final static native void delete_Tuning(long jarg1);
    public final static native void Tuning_set_pitch_offset(long jarg1, Tuning jarg1_, double jarg2);
    public final static native double Tuning_get_pitch_offset(long jarg1, Tuning jarg1_);
}
