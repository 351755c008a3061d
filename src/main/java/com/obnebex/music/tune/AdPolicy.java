/*
 * Counts launches, keeps share and feedback flags in the default shared preferences and shows the
 * share dialog. trackLaunch stores the count; refresh must then be called to recompute
 * shareEnabled, which lives only in memory and stays false until the first refresh. The dialog's
 * OK button clicks the activity's btnShare view, so that view must be in the activity's layout.
 */
package com.obnebex.music.tune;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Launch count, share and feedback state, kept in the default shared preferences.
 */
public class AdPolicy {
    private final Activity activity;
    private final SharedPreferences prefs;
    private boolean shareEnabled;

    public AdPolicy(Activity activity) {
        this.activity = activity;
        prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
    }

    public void trackLaunch() {
        prefs.edit().putInt("launch_count", getLaunchCount() + 1).apply();
    }

    public int getLaunchCount() {
        return prefs.getInt("launch_count", 0);
    }

    /**
     * Sharing is offered from the third launch on.
     */
    public void refresh() {
        // With counts 0, 1 and 2 sharing stays off; the third tracked launch makes the count 3 and
        // turns it on.
        shareEnabled = getLaunchCount() >= 3;
    }

    public boolean isShareEnabled() {
        return shareEnabled;
    }

    public boolean hasShared() {
        return prefs.getBoolean("shared", false);
    }

    public void setShared(boolean shared) {
        prefs.edit().putBoolean("shared", shared).apply();
    }

    public boolean isPromptShown() {
        return prefs.getBoolean("share_prompt_shown", false);
    }

    /**
     * Asks whether to share; OK shares through the screen's share button.
     */
    public void showSharePrompt() {
        // Marked before the dialog shows, so isPromptShown is true even when the user dismisses
        // it.
        prefs.edit().putBoolean("share_prompt_shown", true).apply();
        new AlertDialog.Builder(activity, R.style.Theme_ObneBex_AlertDialogStyle)
                .setMessage(R.string.share_question)
                .setPositiveButton(R.string.okay_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.findViewById(R.id.btnShare).performClick();
                    }
                })
                .setNegativeButton(R.string.cancel_button, null)
                .show();
    }

    public void setFeedbackGiven(boolean given) {
        prefs.edit().putBoolean("feedback_given", given).apply();
    }
}
