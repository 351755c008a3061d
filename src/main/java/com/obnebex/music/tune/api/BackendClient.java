/*
 * Posts a JSON object to the backend URL resource plus a path and parses the whole answer as one
 * JSON object; the signup and promotion tasks call it from their background work.
 */
package com.obnebex.music.tune.api;

import android.content.Context;

import com.obnebex.music.tune.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The backend's calls: a JSON body posted to a path under R.string.backend_url, a JSON answer.
 */
public class BackendClient {

    /**
     * @throws IOException when the backend can't be reached or answers an error status.
     */
    public static JSONObject post(Context context, String path, JSONObject body) throws IOException, JSONException {
        // The path is appended as it is, so backend_url must end with whatever separator the path
        // needs.
        URL url = new URL(context.getString(R.string.backend_url) + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // getInputStream throws IOException on an error status, which is how an error answer
            // reaches the caller.
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder answer = new StringBuilder();
            // Lines are joined without separators, which JSON does not need between tokens.
            for (String line; (line = in.readLine()) != null; ) {
                answer.append(line);
            }
            in.close();
            return new JSONObject(answer.toString());
        } finally {
            // Runs even when writing, reading or parsing throws.
            connection.disconnect();
        }
    }
}
