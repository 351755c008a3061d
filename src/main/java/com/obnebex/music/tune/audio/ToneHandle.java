/*
 * Describes one musical note for the UI and the sequencer. It holds an index from 0 to 11 into
 * three parallel tables of localized name ids, note names and frequencies, plus octave, cent
 * offset and frequency fields. create builds a handle from a table index, fromModel copies one
 * from a tuning library Tone, and the static helpers look up names and frequencies by the same
 * index.
 */
package com.obnebex.music.tune.audio;

import android.content.Context;

import com.obnebex.music.tune.resources.StringResources;
import com.obnebex.tuninglibrary.model.Tone;

public class ToneHandle {

    /**
     * The three tables share one order, C through B, and the NOTE_ constants below are indexes
     * into them; any index outside 0 to 11 throws ArrayIndexOutOfBoundsException in the lookups.
     */
    public static final int[] toneNameResIds = new int[]{
            StringResources.tone_c,
            StringResources.tone_cis,
            StringResources.tone_d,
            StringResources.tone_dis,
            StringResources.tone_e,
            StringResources.tone_f,
            StringResources.tone_fis,
            StringResources.tone_g,
            StringResources.tone_gis,
            StringResources.tone_a,
            StringResources.tone_ais,
            StringResources.tone_b
    };

    public static final String[] noteNames = new String[]{
            "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"
    };

    /**
     * Equal temperament values for octave 4, with A at 440 Hz; for example, index 0 gives 261.63
     * Hz for C4.
     */
    public static final double[] noteFrequencies = new double[]{
            261.6255653, 277.182631, 293.6647679, 311.1269837,
            329.6275569, 349.2282314, 369.9944227, 391.995436,
            415.3046976, 440, 466.1637615, 493.8833013};


    public static int NOTE_C = 0;
    public static int NOTE_CIS = 1;
    public static int NOTE_D = 2;
    public static int NOTE_DIS = 3;
    public static int NOTE_E = 4;
    public static int NOTE_F = 5;
    public static int NOTE_FIS = 6;
    public static int NOTE_G = 7;
    public static int NOTE_GIS = 8;
    public static int NOTE_A = 9;
    public static int NOTE_AIS = 10;
    public static int NOTE_B = 11;

    /**
     * The name of this tone
     */
    private String name;

    /**
     * The offset of this tone in cents
     */
    private double offsetCents;

    /**
     * Octave in which the tone is, e.g. 5 for Note.C5
     */
    private double octave;

    /**
     * The index of the note played
     */
    private int noteIndex;

    /**
     * The frequency of the note identified
     */
    private double frequency;

    public ToneHandle() {

    }

    /**
     * The frequency of a specific note index
     *
     * @param noteIndex the index of the note
     * @return the frequency
     */
    public static double frequencyOf(int noteIndex) {
        return noteFrequencies[noteIndex];
    }


    /**
     * The frequency always comes from the octave-4 table, whatever octave is passed: create(ctx,
     * NOTE_A, 5) stores 440 Hz and octave 5. The offset stays 0 until setOffsetCents is called.
     */
    public static ToneHandle create(Context ctx, int noteIndex, int octave) {
        ToneHandle res = new ToneHandle();

        res.setFrequency(frequencyOf(noteIndex));
        res.setNoteIndex(noteIndex);
        res.setOctave(octave);
        res.setName(getLocalizedName(ctx, noteIndex));

        return res;
    }

    /**
     * Copies every field straight from the Tone, using its id as the note index, so the frequency
     * and offset are the Tone's own values rather than table entries.
     */
    public static ToneHandle fromModel(Tone tone) {
        ToneHandle res = new ToneHandle();

        res.frequency = tone.getFrequency();
        res.noteIndex = tone.getId();
        res.octave = tone.getOctave();
        res.name = tone.getName();
        res.offsetCents = tone.getOffsetCents();

        return res;
    }

    public static String getLocalizedName(Context ctx, int noteIndex) {
        return ctx.getString(toneNameResIds[noteIndex]);
    }

    public static String getNoteName(int noteIndex) {
        return noteNames[noteIndex];
    }

    public double getFrequency() {
        return frequency;
    }

    public void setFrequency(double frequency) {
        this.frequency = frequency;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNoteIndex() {
        return noteIndex;
    }

    public void setOctave(double octave) {
        this.octave = octave;
    }

    public double getOctave() {
        return octave;
    }

    public void setOffsetCents(double offsetCents) {
        this.offsetCents = offsetCents;
    }

    public void setNoteIndex(int noteIndex) {
        this.noteIndex = noteIndex;
    }

    public double getOffsetCents() {
        return offsetCents;
    }

    @Override
    public String toString() {
        // The labels use the names mFrequency, mId and so on, so mId shows the note index.
        return "ToneHandle{" +
                "mFrequency=" + frequency +
                ", mId=" + noteIndex +
                ", mOctave=" + octave +
                ", mName='" + name + '\'' +
                ", mOffsetCents=" + offsetCents +
                '}';
    }
}
