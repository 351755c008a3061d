/*
 * Turns a short[] write into bytes in native byte order and passes them to ShadowAudioTrack's byte
 * write. It then sleeps for the play time of the samples and returns the count in shorts rather
 * than bytes.
 */
package com.obnebex.music.tune.audio;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Test shadow: hands AudioTrack's short[] writes, which ShadowAudioTrack leaves out, to its byte
 * path, so its audio data listeners hear them; a write then takes as long as the samples play.
 */
@Implements(AudioTrack.class)
public class ShadowShortAudioTrack extends ShadowAudioTrack {
    @RealObject
    AudioTrack track;

    @Implementation
    protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
        ByteBuffer bytes = ByteBuffer.allocate(size * 2).order(ByteOrder.nativeOrder());
        bytes.asShortBuffer().put(data, offset, size);
        int written = native_write_byte(bytes.array(), 0, size * 2, format, blocking);
        try {
            // Example: 4410 samples on a 44100 Hz track sleep for 100 ms.
            Thread.sleep(size * 1000L / track.getSampleRate());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // A byte count is halved back into shorts, and a negative error code is returned
        // unchanged.
        return written < 0 ? written : written / 2;
    }
}
