/*
 * Runs the inherited boolean check on an email address. On failure it shows a short toast and
 * closes the RegisterActivity. On success it saves the address through SignupManager and asks the
 * activity to show its confirmation.
 */
package com.obnebex.music.tune.view.activity;

import android.content.Context;
import android.widget.Toast;

import com.obnebex.music.tune.R;
import com.obnebex.music.tune.api.SignupManager;
import com.obnebex.music.tune.task.BooleanCheckTask;

/**
 * Stores the address that was sent, whatever the input holds when the task finishes.
 */
class RegisterEmailTask extends BooleanCheckTask
{
    final RegisterActivity activity;
    String email;

    RegisterEmailTask(RegisterActivity activity, Context context)
    {
        super(context);

        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... emails)
    {
        // At least one argument is required; calling execute with no arguments throws
        // ArrayIndexOutOfBoundsException here, before the check runs.
        email = emails[0];
        return super.doInBackground(emails);
    }

    @Override
    protected void onPostExecute(Boolean isSuccess)
    {
        super.onPostExecute(isSuccess);

        if (!isSuccess)
        {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.upgrade_dialog_unable_to_send_email_title), Toast.LENGTH_SHORT).show();
            activity.finish();
        }
        else
        {
            SignupManager.setEmail(activity.getApplicationContext(), email);
            activity.showConfirmation();
        }
    }
}
