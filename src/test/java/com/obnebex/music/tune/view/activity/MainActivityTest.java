/*
 * Exercises MainActivity's tap-to-static mode, note playback, and the share prompt and ads that
 * depend on the launch count. It reuses the billing helpers from UpgradeActivityTest and the
 * looper-polling await from RegisterActivityTest. The LicenseManager singleton outlives each test,
 * so the @After hook rebinds it with no store, and tests that need a free user with a loaded
 * inventory call connectStore before building the activity. Simulated time is advanced with
 * idleFor, while real sleeps are used where audio output runs outside the main looper.
 */
package com.obnebex.music.tune.view.activity;

import static com.obnebex.music.tune.view.activity.RegisterActivityTest.await;
import static com.obnebex.music.tune.view.activity.UpgradeActivityTest.connectStore;
import static com.obnebex.music.tune.view.activity.UpgradeActivityTest.setUpBilling;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.obnebex.music.tune.R;
import com.obnebex.music.tune.TuneApplication;
import com.obnebex.music.tune.view.carousel.VelocityViewPager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void leaveNoStore() throws Exception {
        setUpBilling(app, null);
    }

    /**
     * Advances the main looper's clock and runs every task due within millis, so animations and
     * delayed runnables finish without real waiting.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int visibility(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** Taps the page at the centre of the carousel. */
    private static void tapCarousel(MainActivity activity) {
        VelocityViewPager pager = activity.findViewById(R.id.notePager);
        float x = pager.getWidth() / 2f;
        float y = pager.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point with no movement between them, so the pager gets a tap
        // rather than a swipe; the 200 ms idle afterwards lets the resulting animations finish.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(200);
    }

    @Test
    public void aTapTurnsStaticAndAFreeUserGetsTheUpgradePrompt() throws Exception {
        // A connected store with a ready inventory and no purchase makes the user free, and a free
        // user is what gets the upgrade prompt.
        connectStore(app);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        tapCarousel(activity);
        assertEquals(View.VISIBLE, visibility(activity, R.id.lrUpgradeContainer));
        assertEquals(View.VISIBLE, visibility(activity, R.id.staticTuningOverlay));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.btPlay));

        // Cancel hides the prompt, and after 200 ms of animation the play button is visible again
        // while the static overlay stays.
        activity.findViewById(R.id.btnCancel).performClick();
        idle(200);
        assertEquals(View.INVISIBLE, visibility(activity, R.id.lrUpgradeContainer));
        assertEquals(View.VISIBLE, visibility(activity, R.id.btPlay));

        // A second tap must raise the prompt again; Upgrade then starts UpgradeActivity.
        tapCarousel(activity);
        activity.findViewById(R.id.btnUpgrade).performClick();
        assertEquals(UpgradeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePlayButtonPlaysTheSelectedNotePlusThePitchOffsetUntilTappedAgain() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The offset is in Hz on top of the 440 Hz concert pitch, so A4 should sound at 443 Hz.
        TuneApplication.getTuningSettings().setPitchOffset(3);
        // One second of 44.1 kHz samples; each incoming chunk is cut to the space that is left, so
        // later writes are counted but dropped.
        ShortBuffer heard = ShortBuffer.allocate(44100);
        AtomicInteger writes = new AtomicInteger();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            writes.incrementAndGet();
            // Synchronised on heard because the listener may run on another thread than the test,
            // which later reads the same buffer.
            synchronized (heard) {
                // The track's bytes are read in native order as 16-bit samples.
                ShortBuffer samples = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder()).asShortBuffer();
                samples.limit(Math.min(samples.limit(), heard.remaining()));
                heard.put(samples);
            }
        });
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ((VelocityViewPager) activity.findViewById(R.id.notePager)).setCurrentItem(6009, false);

        activity.findViewById(R.id.btPlay).performClick();
        // Waiting for two writes makes sure at least one full chunk has been captured before
        // crossings are counted.
        await(() -> writes.get() >= 2);
        // rising zero crossings over the heard samples: A4 at 440 Hz plus 3 Hz
        int first = -1, last = -1, crossings = 0;
        synchronized (heard) {
            for (int i = 1; i < heard.position(); i++) {
                if (heard.get(i - 1) < 0 && heard.get(i) >= 0) {
                    if (first < 0) first = i;
                    last = i;
                    crossings++;
                }
            }
        }
        // n rising crossings span n − 1 periods over last − first samples; for example 101
        // crossings over 9955 samples give 100 × 44100 / 9955 ≈ 443.0 Hz, within the 1 Hz
        // tolerance.
        assertEquals(443, (crossings - 1) * 44100.0 / (last - first), 1);

        // the second tap fades out: the tone plays on until the fade has run, then stops
        activity.findViewById(R.id.btPlay).performClick();
        // Snapshot taken right after the second tap; writes must keep growing while the fade runs.
        int fading = writes.get();
        Thread.sleep(200);
        assertTrue(writes.get() > fading);
        // Looper time lets any fade steps posted on the main thread run, and the real sleep gives
        // the audio thread time to settle before the write count is sampled.
        idle(400);
        Thread.sleep(200);
        int stopped = writes.get();
        Thread.sleep(300);
        // No writes during 300 ms of real time shows that playback has stopped, not merely slowed.
        assertEquals(stopped, writes.get());
        controller.pause();
    }

    @Test
    public void fromTheThirdLaunchTheShareViewReplacesTheBannerAndThePromptComesOnceBeforeTheInterstitial() throws Exception {
        connectStore(app);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A stored count of 2 makes this launch the third, so the share view shows instead of the
        // banner ad from the start.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("launch_count", 2).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals(View.VISIBLE, visibility(activity, R.id.shareView));
        assertEquals(View.GONE, visibility(activity, R.id.publisherAdView));

        // the prompt timer: the share prompt, whose OK shares through btnShare
        idle(20000);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(0) runs only the tasks already due, such as the share chooser started by the OK
        // click.
        idle(0);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Answering the chooser with RESULT_OK is what records shared and swaps the share view
        // back for the banner.
        shadowOf(activity).receiveResult(chooser, android.app.Activity.RESULT_OK, null);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("shared", false));
        assertEquals(View.GONE, visibility(activity, R.id.shareView));
        assertEquals(View.VISIBLE, visibility(activity, R.id.publisherAdView));

        // the next time the timer runs out, the interstitial instead of another prompt
        controller.pause().resume();
        idle(20000);
        assertEquals(prompt, ShadowAlertDialog.getLatestAlertDialog());
        // The interstitial is detected through the Ads log tag by its message prefix.
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.startsWith("interstitial shown")));
        controller.pause();
    }
}
