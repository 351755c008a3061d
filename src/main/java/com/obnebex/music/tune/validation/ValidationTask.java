/*
 * Posts the campaign and code to the promotion path in the background and maps the answer to three
 * outcomes; a valid answer is also stored through PromoValidator before returning.
 */
package com.obnebex.music.tune.validation;

import android.content.Context;
import android.os.AsyncTask;

import com.obnebex.music.tune.api.BackendClient;
import com.obnebex.music.tune.api.PromoValidator;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Asks the backend whether a promotion code is valid; executed with (campaign, entered code).
 * A valid promotion is stored with the end date the backend gives, for PromoValidator.
 */
public class ValidationTask extends AsyncTask<String, Void, ValidationTask.ValidationResult> {

    public enum ValidationResult {
        VALID, INVALID, SERVER_ERROR
    }

    private final Context context;

    public ValidationTask(Context context) {
        this.context = context;
    }

    @Override
    protected ValidationResult doInBackground(String... params) {
        try {
            // params[0] is the campaign and params[1] the code; both are required.
            JSONObject answer = BackendClient.post(context, "promotion",
                    new JSONObject().put("campaign", params[0]).put("code", params[1]));
            // A false valid flag returns before end_date is read, so an invalid answer needs no
            // end date.
            if (!answer.getBoolean("valid")) {
                return ValidationResult.INVALID;
            }
            // A valid answer without end_date throws before anything is stored and is reported as
            // SERVER_ERROR.
            PromoValidator.setPromotion(context, params[0], answer.getLong("end_date"));
            return ValidationResult.VALID;
        } catch (IOException | JSONException e) {
            // A network failure, an error status, bad JSON or a missing valid key all land here.
            return ValidationResult.SERVER_ERROR;
        }
    }
}
