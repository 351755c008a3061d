/*
 * Drives the app pass by pass on Robolectric's main looper. It registers the billing service
 * binding, restarts billing setup, optionally marks onboarding done and installs a synthetic
 * microphone source, then keeps launching whatever activity the last one started. Each pass sleeps
 * 30 ms of real time for background threads and advances the looper clock by 50 ms. The activity
 * reached in the last pass is the one that is reported, rendered and saved.
 */
package com.obnebex.music.tune;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.StoreStandIn;
import com.obnebex.commons.billing.LicenseManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does the device's part for the app under Robolectric, its host here. It starts the
 * backend and store stand-ins, launches the launcher activity, follows the activities each screen
 * starts, answers the microphone request, can feed the microphone a sine tone, lets the app run
 * and prints what the screen shows, with a screenshot. Not a test: surefire runs it only by name,
 *   mvn test -Dtest=StartExample [-Donboarded=true] [-Dtone=HZ] [-Dmicrophone=refuse] [-Dseconds=N]
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Started first so the backend is up before any activity is created.
        backend.BackendServer.start(app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"),
                new StoreStandIn("com.obnebex.music.tune.pro", "4,99 €", "4990000", "EUR",
                        "com.obnebex.music.tune.pro.discount", "2,99 €", "2990000", "EUR"));
        // the application bound the store before it was registered: set up again, as a device would
        LicenseManager.getInstance(app).startSetup("YOUR_BASE64_LICENSE_KEY", true,
                Arrays.asList("com.obnebex.music.tune.pro", "com.obnebex.music.tune.pro.discount"));
        // Boolean.getBoolean reads the system property, and only the text "true" (any case)
        // counts; the preference is committed before the launcher activity exists.
        if (Boolean.getBoolean("onboarded")) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("first_launch", false).commit();
        }
        String tone = System.getProperty("tone");
        if (tone != null) {
            double hz = Double.parseDouble(tone);
            // The source produces 16-bit little-endian PCM at 44100 Hz with amplitude 12000. The
            // sample counter lives across calls, so the sine goes on without a phase jump from one
            // read to the next.
            ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
                long sample;

                @Override
                public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                    // The bound i + 1 < offset + size writes whole samples only; for example, size
                    // 4096 gives 2048 samples.
                    for (int i = offset; i + 1 < offset + size; i += 2, sample++) {
                        short value = (short) (12000 * Math.sin(2 * Math.PI * hz * sample / 44100.0));
                        data[i] = (byte) value;
                        data[i + 1] = (byte) (value >> 8);
                    }
                    try {
                        // Example: 4096 bytes are 2048 samples, and 2048 * 1000 / 44100 is 46 ms
                        // after integer division.
                        Thread.sleep(size / 2 * 1000L / 44100); // a microphone returns once the samples have arrived
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    return size;
                }
            });
        }
        // Every value other than "refuse", including an absent property, grants the microphone.
        boolean grant = !"refuse".equals(System.getProperty("microphone"));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // Integer.getInteger defaults to 5, and each second is 20 passes of 50 ms of looper time,
        // so the default gives 100 passes.
        for (int step = 0; step < 20 * Integer.getInteger("seconds", 5); step++) {
            // An intent without a component is meant for something outside the app; it is only
            // printed, and the current activity stays in use.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("(leaves the app: " + intent.getAction() + ")");
            } else if (intent != null) {
                // setup() takes the named activity through create, start and resume with the
                // intent attached; the previous activity is replaced here but not finished.
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                System.out.println("== " + activity.getClass().getSimpleName());
                // getLastRequestedPermission is null when the activity asked for nothing; any
                // request is answered as the microphone, with a single result.
                String[] asked = shadowOf(activity).getLastRequestedPermission() == null ? null
                        : shadowOf(activity).getLastRequestedPermission().requestedPermissions;
                if (asked != null) {
                    System.out.println("microphone " + (grant ? "granted" : "refused"));
                    if (grant) {
                        // Granted on the application before the callback, so a permission check
                        // inside the handler already sees it.
                        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
                    }
                    activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                            asked, new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
                }
            }
            Thread.sleep(30);
            // idleFor moves the looper clock forward and runs every message that falls due within
            // those 50 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            frame(activity); // a device draws every frame, which also runs scrolls
            // A null result keeps the same activity for the next pass; a new intent is launched at
            // the top of that pass.
            intent = shadowOf(activity).getNextStartedActivity();
            // The permission request is itself recorded as a started activity; without this it
            // would be taken as a screen to launch.
            if (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                intent = null; // answered above
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println(activity.isFinishing() ? "(the screen closed)" : "screen shows:");
        show(activity.getWindow().getDecorView());
        if (activity instanceof com.obnebex.music.tune.view.activity.MainActivity) {
            // lastNote is private and is read by reflection, while noteIndex is read directly.
            java.lang.reflect.Field lastNote = activity.getClass().getDeclaredField("lastNote");
            lastNote.setAccessible(true);
            System.out.println("note shown: " + com.obnebex.music.tune.audio.ToneHandle.getNoteName(
                    ((com.obnebex.music.tune.view.activity.MainActivity) activity).noteIndex)
                    + ", last detected tone: " + lastNote.get(activity));
        }
        Bitmap shot = frame(activity);
        // The basedir property places the file in the module directory; without it, the path is
        // taken relative to the working directory.
        File file = new File(System.getProperty("basedir", "."), "target/screenshot.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
        activity.finish();
        backend.BackendServer.stop();
    }

    /**
     * Math.max(1, …) keeps createBitmap working when the decor view has not been laid out yet,
     * because it rejects a width or height of 0.
     */
    private static Bitmap frame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        return shot;
    }

    /**
     * Walks the view tree depth-first in child order and prints non-empty TextView texts, which
     * include buttons and edit fields. A hidden or fully transparent view is skipped together with
     * its whole subtree.
     */
    private static void show(View view) {
        if (!view.isShown() || view.getAlpha() == 0) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
