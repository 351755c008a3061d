/*
 * Checks where SplashActivity sends the user: it always finishes, and it starts onboarding or
 * MainActivity depending on the first_launch preference. startedBySplash creates, starts and
 * resumes the splash and returns the class name of the activity it launched.
 */
package com.obnebex.music.tune.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private String startedBySplash() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchRendersTheBackgroundAndOpensTheOnboarding() {
        assertEquals(OnBoardingActivity.class.getName(), startedBySplash());
        // On the first launch the splash also writes blurred_bg.png to the app's files directory;
        // a non-empty file shows that the rendering ran.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "blurred_bg.png").length() > 0);
    }

    @Test
    public void laterLaunchOpensTheTuner() {
        // Clearing first_launch beforehand matches the state OnBoardingActivity's Go leaves
        // behind.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("first_launch", false).commit();
        assertEquals(MainActivity.class.getName(), startedBySplash());
    }
}
