/*
 * Checks that the pitch setting depends on pro status. An active promotion makes the user pro and
 * enables the seek bar, whose progress is stored as a pitch offset and then shown by MainActivity.
 * A free user with a connected store gets a disabled bar and an upgrade offer that fades in. As in
 * the other billing tests, the LicenseManager singleton is rebound with no store after each test.
 */
package com.obnebex.music.tune.view.activity;

import static com.obnebex.music.tune.view.activity.UpgradeActivityTest.connectStore;
import static com.obnebex.music.tune.view.activity.UpgradeActivityTest.setUpBilling;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.obnebex.music.tune.R;
import com.obnebex.music.tune.TuneApplication;
import com.obnebex.music.tune.api.PromoValidator;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void leaveNoStore() throws Exception {
        setUpBilling(app, null);
    }

    @Test
    public void aProUsersSeekBarSetsTheConcertPitchThatTheTunerShows() {
        // A promotion that runs for one more minute from now is enough to count as pro for the
        // rest of the test.
        PromoValidator.setPromotion(app, "test", System.currentTimeMillis() + 60000);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(settings.pitchSeekBar.isEnabled());
        assertEquals(View.GONE, settings.findViewById(R.id.lUpgradeContainer).getVisibility());

        // progress 13 of 0..17 is 443 Hz
        settings.pitchSeekBar.setProgress(13);
        // The offset is stored as a float under pitch_offset: 3 is the step above 440 that gives
        // 443 Hz.
        assertEquals(3f, PreferenceManager.getDefaultSharedPreferences(app).getFloat("pitch_offset", 0), 0);
        // TuneApplication's tuning settings take the same value without a restart, so a
        // MainActivity built afterwards already shows it.
        assertEquals(3.0, TuneApplication.getTuningSettings().getPitchOffset(), 0);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("443 Hz", ((TextView) main.findViewById(R.id.tvPitchOffset)).getText().toString());
    }

    @Test
    public void aFreeUsersSeekBarIsDisabledAndTheUpgradeOfferFadesIn() throws Exception {
        connectStore(app);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(settings.pitchSeekBar.isEnabled());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.lUpgradeContainer).getVisibility());
        // One second of looper time runs the fade-in animations to the end, so both views are
        // fully opaque.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, settings.findViewById(R.id.tvUpgradeDescription).getAlpha(), 0);
        assertEquals(1f, settings.findViewById(R.id.btnUpgrade).getAlpha(), 0);
    }
}
