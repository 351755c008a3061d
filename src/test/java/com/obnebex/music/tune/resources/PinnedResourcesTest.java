/*
 * Resolves each tone index 0 to 11 through ToneHandle.getLocalizedName and inflates the tone
 * fragment layout to find ViewIds.noteText. A failure means a number held in code no longer names
 * the resource it was pinned to.
 */
package com.obnebex.music.tune.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obnebex.music.tune.R;
import com.obnebex.music.tune.audio.ToneHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The numbers the code holds (ViewIds, StringResources) name the resources pinned in
 * res/values/public.xml.
 */
@RunWith(RobolectricTestRunner.class)
public class PinnedResourcesTest {

    @Test
    public void toneNamesAndNoteTextResolveThroughTheirNumbers() {
        Application app = RuntimeEnvironment.getApplication();
        // Index 0 is C and each following index is one semitone higher, with black keys spelled as
        // flats.
        String[] names = {"C", "D♭", "D", "E♭", "E", "F", "G♭", "G", "A♭", "A", "B♭", "B"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ToneHandle.getLocalizedName(app, i));
        }

        FrameLayout parent = new FrameLayout(app);
        LayoutInflater.from(app).inflate(R.layout.fragment_tone, parent, true);
        assertTrue(parent.findViewById(ViewIds.noteText) instanceof TextView);
    }
}
