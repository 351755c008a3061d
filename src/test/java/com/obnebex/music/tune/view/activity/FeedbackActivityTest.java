/*
 * Drives the feedback screen through Robolectric and checks which ratings lead on to a store
 * review. The rate helper builds the activity, checks that Send stays disabled until a survey
 * choice is clicked, sends, and confirms that the feedback_given preference was written. The
 * good-rating test clicks the dialog's OK and must idle the main looper before reading the started
 * intent, because the store page is started from a posted task.
 */
package com.obnebex.music.tune.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.obnebex.music.tune.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * Returns the activity after sending so callers can inspect its dialogs and started intents;
     * survey is a view id to click, not a rating number.
     */
    private FeedbackActivity rate(int survey) {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertFalse(activity.findViewById(R.id.btnSend).isEnabled());
        activity.findViewById(survey).performClick();
        assertTrue(activity.findViewById(R.id.btnSend).isEnabled());
        activity.findViewById(R.id.btnSend).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("feedback_given", false));
        return activity;
    }

    @Test
    public void aGoodRatingAsksForAStoreReviewWhoseOkOpensTheStorePage() {
        FeedbackActivity activity = rate(R.id.btnSurvey4);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent's data is built from the running package name, so the check holds for
        // whatever application id the test runs under.
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
    }

    @Test
    public void aLowRatingAsksForNoReview() {
        rate(R.id.btnSurvey3);
        // Robolectric resets its dialog shadows between tests, so a non-null dialog here could
        // only come from this rating.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
