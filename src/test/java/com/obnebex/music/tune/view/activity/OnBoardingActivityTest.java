/*
 * Walks the onboarding pager from the first page to the Go button, checking how the page set and
 * the dot indicators depend on the microphone permission. Without the permission there are two
 * pages but five dots. Once it is granted and the result callback is delivered between pause and
 * resume, the adapter rebuilds to four pages with four dots. The two demo pages are found through
 * their fragment's static argument, and each must play a tone that lands on A in its own carousel.
 * Go then writes the onboarding preferences, starts MainActivity and finishes.
 */
package com.obnebex.music.tune.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.obnebex.music.tune.R;
import com.obnebex.music.tune.view.carousel.VelocityViewPager;
import com.obnebex.music.tune.view.onboarding.TuningOnboardingFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OnBoardingActivityTest {

    private static final String MIC = Manifest.permission.RECORD_AUDIO;

    /**
     * Each dot's background must come from circle_selected at the selected index and from circle
     * everywhere else, so exactly one dot is marked.
     */
    private static void assertDot(LinearLayout circles, int selected) {
        for (int i = 0; i < circles.getChildCount(); i++) {
            assertEquals(i == selected ? R.drawable.circle_selected : R.drawable.circle,
                    shadowOf(circles.getChildAt(i).getBackground()).getCreatedFromResId());
        }
    }

    private static void show(ViewPager pager, int page) {
        // Jumps without a smooth scroll, then idles so page-change listeners and fragment work
        // have finished before any assertion.
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The demo page showing the static or the dynamic demo. */
    private static View demo(ViewPager pager, boolean isStatic) {
        // Pager children carry their fragment as the view tag; if no page matches, the
        // AssertionError fails the test.
        for (int i = 0; i < pager.getChildCount(); i++) {
            Object tag = pager.getChildAt(i).getTag();
            if (tag instanceof TuningOnboardingFragment
                    && ((Fragment) tag).getArguments().getBoolean("static") == isStatic) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no demo page");
    }

    /** Waits until the demo's first tone has reached the carousel: A4. */
    private static void awaitDemoTone(View page) throws InterruptedException {
        VelocityViewPager notes = page.findViewById(R.id.notePager);
        // Up to 300 rounds, about three seconds: 10 ms of real time for the demo's tone, 16 ms of
        // looper time, and a computeScroll call that steps the scroller, since nothing draws.
        for (int i = 0; i < 300 && notes.getCurrentItem() % 12 != 9; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            notes.computeScroll();
        }
        // 9 modulo 12 is A, whatever octave page the carousel reached.
        assertEquals(9, notes.getCurrentItem() % 12);
    }

    @Test
    public void pagesDotsMicrophoneDemosAndGo() throws Exception {
        ActivityController<OnBoardingActivity> controller = Robolectric.buildActivity(OnBoardingActivity.class).setup();
        OnBoardingActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        LinearLayout circles = activity.findViewById(R.id.circles);

        // without the microphone: the welcome and microphone pages, five dots
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(5, circles.getChildCount());
        assertDot(circles, 0);
        show(pager, 1);
        assertDot(circles, 1);
        // Allow access only requests the permission; the test checks the request, not a grant.
        activity.findViewById(R.id.btnAllowAccess).performClick();
        assertEquals(MIC, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // granted: welcome, the two tuning demos and the final page
        controller.pause();
        shadowOf(activity.getApplication()).grantPermissions(MIC);
        // Robolectric records permission requests without answering them, so the grant is set on
        // the application and the callback is called directly with request code 100.
        activity.onRequestPermissionsResult(100, new String[]{MIC}, new int[]{PackageManager.PERMISSION_GRANTED});
        controller.resume();
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, circles.getChildCount());
        assertDot(circles, 0);

        // each demo plays on its own page: the dynamic one moves the carousel, the static one
        // turns static tuning on
        show(pager, 1);
        awaitDemoTone(demo(pager, false));
        show(pager, 2);
        View staticDemo = demo(pager, true);
        // The overlay starts hidden, so its visibility afterwards comes from the demo tone.
        assertFalse(staticDemo.findViewById(R.id.staticTuningOverlay).getVisibility() == View.VISIBLE);
        awaitDemoTone(staticDemo);
        assertEquals(View.VISIBLE, staticDemo.findViewById(R.id.staticTuningOverlay).getVisibility());

        show(pager, 3);
        activity.findViewById(R.id.btnGo).performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Clearing first_launch is what sends later launches straight to the tuner, as
        // SplashActivityTest checks.
        assertFalse(prefs.getBoolean("first_launch", true));
        assertTrue(prefs.getBoolean("onboarding", false));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        controller.pause();
    }
}
