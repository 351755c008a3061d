package com.obnebex.music.tune.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * The producer thread to write sine data into the track
 */
class SineWriterThread extends Thread {

    /**
     * the generator which contains all settings
     */
    final SineGenerator generator;

    SineWriterThread(SineGenerator sineGenerator) {
        generator = sineGenerator;
    }

    public void run() {
        setPriority(Thread.MAX_PRIORITY);

        int numSamples = AudioTrack.getMinBufferSize(generator.sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

        generator.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, generator.sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                numSamples, AudioTrack.MODE_STREAM);

        // start muted
        generator.audioTrack.setStereoVolume(0.0f, 0.0f);

        // start fading in
        generator.fadeIn();

        // Initialize an array of shorts, one for each sample.
        short buffer[] = new short[numSamples];
        // atan(1) is pi/4, so this is 2*pi, one full sine period in radians.
        double twoPi = Math.atan(1) * 8;
        generator.audioTrack.play();
        // The phase carries over between buffers, so consecutive writes join without a jump. At
        // 440 Hz and 44100 Hz it advances by 2*pi*440/44100, about 0.0627 rad per sample.
        double angle = 0;
        // Ends once the fade-out clears playing. Frequency and amplitude are read per sample, so a
        // change applies mid-buffer.
        while (generator.playing) {
            for (int i = 0; i < buffer.length; ) {
                double sample = (1.0 * Math.sin(angle));

                // Convert the audio sample into a shorts and store it in our buffer.
                buffer[i++] = (short) (sample * generator.amplitude);

                // Determine by how much a specified wave is to be incremented from one output sample to
                // be written into the AudioTrack object to the next output sample of the current tone
                // in order to achieve it to sound at the frequency represented with it.
                angle += (twoPi * generator.frequency) / generator.sampleRate;
            }

            // Write the shorts from our buffer into the AudioTrack object for playback.
            generator.audioTrack.write(buffer, 0, buffer.length);
        }
        try {
            generator.audioTrack.stop();
            generator.audioTrack.release();
        } catch (IllegalStateException e) {
            SineGenerator.log.c("Error stopping audio:" + e.getMessage());
        }
        // Cleared only after release, so start() is ignored until this track is gone.
        generator.started = false;
    }
}
