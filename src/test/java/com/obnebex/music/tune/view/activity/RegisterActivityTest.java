/*
 * Tests the email signup screen against a local BackendServer that is started before and stopped
 * after each test. send types an address into the activity's emailInput and clicks Send. An
 * invalid address shows a toast and keeps the form. A valid one is awaited until the confirmation
 * layout and the stored email appear. With the server stopped, the signup fails, toasts and closes
 * the screen. await is shared with the other activity tests.
 */
package com.obnebex.music.tune.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obnebex.music.tune.R;
import com.obnebex.music.tune.api.SignupManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private RegisterActivity activity;

    @Before
    public void setUp() throws Exception {
        BackendServer.start(RuntimeEnvironment.getApplication());
        // The screen is built through an intent so that the extra_percent extra of 30.0 reaches it
        // the way a caller would send it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("extra_percent", 30.0);
        activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /** Idles the main looper until the background task's result has arrived. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about five seconds, giving background work real
        // time and running its posted results on the main looper; on timeout it returns quietly
        // and leaves the failure to the caller's own assertion.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final idle runs whatever the finishing task posted together with the condition it
        // satisfied.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void send(String email) {
        activity.emailInput.setText(email);
        activity.findViewById(R.id.btnSend).performClick();
    }

    @Test
    public void badAddressKeepsTheScreenAndAGoodOneIsConfirmedAndStored() throws Exception {
        send("tuner@");
        assertEquals(activity.getString(R.string.upgrade_dialog_invalid_email_title), ShadowToast.getTextOfLatestToast());
        // The email field still being found shows that the form layout was not replaced.
        assertNotNull(activity.findViewById(R.id.etEmail));

        send("tuner@example.com");
        // btnBack is the sign that the confirmation layout has replaced the form after the
        // background signup.
        await(() -> activity.findViewById(R.id.btnBack) != null);
        assertNotNull(activity.findViewById(R.id.btnBack));
        assertEquals("tuner@example.com", SignupManager.getEmail(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failedSignupShowsItsToastAndCloses() throws Exception {
        // Stopping the server before sending makes the request fail, and the test waits for the
        // activity to finish.
        BackendServer.stop();
        send("tuner@example.com");
        await(activity::isFinishing);
        assertEquals(activity.getString(R.string.upgrade_dialog_unable_to_send_email_title), ShadowToast.getTextOfLatestToast());
        assertNull(SignupManager.getEmail(activity));
    }
}
