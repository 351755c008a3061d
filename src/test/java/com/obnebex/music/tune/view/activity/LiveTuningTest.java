/*
 * Feeds a generated tone through Robolectric's shadowed AudioRecord into MainActivity and checks
 * that the note carousel and the cent bar settle on the expected note. The source writes silence
 * until the sounding flag is set after setup, so the tone only arrives once the tuner is on
 * screen. The test then polls the main looper for up to 250 rounds of 20 ms, about five seconds,
 * until the pager's page index modulo 12 is 9. It pauses the activity to stop recording before
 * asserting.
 */
package com.obnebex.music.tune.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.obnebex.music.tune.R;
import com.obnebex.music.tune.view.carousel.VelocityViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LiveTuningTest {

    /**
     * Volatile because the audio source reads it from the recording side while the test thread
     * sets it.
     */
    private volatile boolean sounding;

    @Test
    public void aToneAtTheMicrophoneMovesTheCarouselAndTheCentBar() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Silence until the tuner is on screen, then 445 Hz at 44.1 kHz: A4, 19.6 cents sharp
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Running sample index kept across reads, so consecutive buffers continue the sine
            // without a phase jump.
            long sample;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Writes 16-bit little-endian samples, low byte first; the i + 1 bound skips a
                // trailing odd byte, and size is returned as if the whole buffer were filled.
                for (int i = offset; i + 1 < offset + size; i += 2, sample++) {
                    // A peak of 8000 stays well under 32767, so the cast to short never wraps.
                    short s = (short) (sounding ? 8000 * Math.sin(2 * Math.PI * 445 * sample / 44100) : 0);
                    data[i] = (byte) s;
                    data[i + 1] = (byte) (s >> 8);
                }
                return size;
            }
        });
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        sounding = true;
        VelocityViewPager notePager = activity.findViewById(R.id.notePager);
        for (int i = 0; i < 250 && notePager.getCurrentItem() % 12 != 9; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller.pause();

        assertEquals(9, notePager.getCurrentItem() % 12);
        // 9 is the id the detector gives A, as ToneEngineTest shows, and the activity's noteIndex
        // field must agree with the pager.
        assertEquals(9, activity.noteIndex);
        // The cent bar's cents field is read by reflection; the tolerance of 2 cents allows for
        // detection error around the expected value.
        double cents = ReflectionHelpers.getField(activity.findViewById(R.id.sbCents), "cents");
        assertEquals(19.6, cents, 2);
    }
}
