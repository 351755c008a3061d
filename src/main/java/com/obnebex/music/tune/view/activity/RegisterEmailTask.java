package com.obnebex.music.tune.view.activity;

import android.content.Context;
import android.widget.Toast;

import com.obnebex.music.tune.R;
import com.obnebex.music.tune.api.SignupManager;
import com.obnebex.music.tune.task.BooleanCheckTask;

/**
 * Reads the input when the task finishes, so any edit made meanwhile is what gets stored.
 */
class RegisterEmailTask extends BooleanCheckTask
{
    final RegisterActivity activity;

    RegisterEmailTask(RegisterActivity activity, Context context)
    {
        super(context);

        this.activity = activity;
    }

    @Override
    protected void onPostExecute(Boolean isSuccess)
    {
        super.onPostExecute(isSuccess);

        // Failure shows a short notice and closes the activity instead of confirming.
        if (!isSuccess)
        {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.upgrade_dialog_unable_to_send_email_title), Toast.LENGTH_SHORT).show();
            activity.finish();
        }
        else
        {
            SignupManager.setEmail(activity.getApplicationContext(), activity.emailInput.getText().toString());
            activity.showConfirmation();
        }
    }
}
