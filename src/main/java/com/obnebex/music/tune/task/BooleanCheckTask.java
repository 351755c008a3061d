/*
 * Posts the first argument as "email" to the signup path through BackendClient and yields the
 * answer's accepted flag.
 */
package com.obnebex.music.tune.task;

import android.content.Context;
import android.os.AsyncTask;

import com.obnebex.music.tune.api.BackendClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Sends the e-mail address it is executed with to the backend's sign-up: true when the backend
 * accepted it, false on a refusal or a network failure.
 */
public class BooleanCheckTask extends AsyncTask<String, Void, Boolean> {

    private final Context context;

    public BooleanCheckTask(Context context) {
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(String... emails) {
        try {
            // Only emails[0] is read, so the task needs at least one argument.
            return BackendClient.post(context, "signup", new JSONObject().put("email", emails[0])).getBoolean("accepted");
        } catch (IOException | JSONException e) {
            // A missing accepted key also throws JSONException and so gives false.
            return false;
        }
    }
}
