/*
 * Runs the native pitch detector on generated sine buffers and checks the note, octave, id and
 * cent offset it writes into a reused Tone. sine builds the same 16-bit little-endian samples that
 * LiveTuningTest streams, so the results match what the tuner sees live. The pitch-offset test
 * shows that Tuning's offset moves the reference, so 445 Hz reads as in tune until reset brings
 * back 440 Hz.
 */
package com.obnebex.tuninglibrary.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The native detector, loaded by the application, on buffers as TuningEngine reads them. */
@RunWith(RobolectricTestRunner.class)
public class ToneEngineTest {

    private final ToneEngine engine = new ToneEngine();
    /**
     * One Tone is reused by every call, so each assertion reads what the last detection wrote.
     */
    private final Tone tone = new Tone();

    /** 16384 bytes of little-endian 16-bit samples at 44.1 kHz. */
    static byte[] sine(double frequency) {
        // 8192 samples at 44.1 kHz last about 186 ms, so even 82.41 Hz still fits about 15
        // periods.
        byte[] data = new byte[16384];
        for (int i = 0; i < data.length / 2; i++) {
            short s = (short) (8000 * Math.sin(2 * Math.PI * frequency * i / 44100));
            data[2 * i] = (byte) s;
            data[2 * i + 1] = (byte) (s >> 8);
        }
        return data;
    }

    private void assertTone(double frequency, String name, int octave, double cents) {
        byte[] data = sine(frequency);
        assertTrue(engine.getToneFor16bitRaw(data, data.length, 44100, tone));
        assertEquals(name + octave, tone.getName() + tone.getOctave());
        assertEquals(cents, tone.getOffsetCents(), 2);
    }

    @Test
    public void findsTheNearestNoteAndItsOffset() {
        assertTone(440, "A", 4, 0);
        assertEquals(9, tone.getId());
        assertEquals(440, tone.getFrequency(), 1e-6);
        assertTone(82.41, "E", 2, 0);
        assertEquals(4, tone.getId());
        // 1200 × log2(445 / 440) ≈ 19.56 cents sharp, within the 2-cent tolerance.
        assertTone(445, "A", 4, 19.6);
    }

    @Test
    public void measuresAgainstThePitchOffsetUntilReset() {
        Tuning tuning = engine.getTuning();
        tuning.setPitchOffset(5);
        // With a 5 Hz offset the reference A is 445 Hz, so the same tone reads 0 cents and
        // getFrequency reports the shifted reference.
        assertTone(445, "A", 4, 0);
        assertEquals(445, tone.getFrequency(), 1e-6);
        tuning.reset();
        assertEquals(0, tuning.getPitchOffset(), 0);
        assertTone(445, "A", 4, 19.6);
    }

    @Test
    public void silenceHasNoTone() {
        // All-zero bytes are silence, and detection returns false for them.
        assertFalse(engine.getToneFor16bitRaw(new byte[16384], 16384, 44100, tone));
    }
}
