/*
 * Routes the outcome of a deep-link request back to DeepLinkHandler: a reported error or a
 * JSONException while handling the response gets logged and falls back to the main screen;
 * otherwise the response is handed to handleDeepLink.
 */
package com.obnebex.music.tune.view.activity;

import org.json.JSONException;
import org.json.JSONObject;

class DeepLinkResponseListener implements c.a.b.d.e {

    final DeepLinkHandler handler;

    DeepLinkResponseListener(final DeepLinkHandler handler) {
        this.handler = handler;
    }

    @Override
    public void a(final JSONObject response, final c.a.b.f error) {
        if (error != null) {
            DeepLinkHandler.LOGGER.e(error.a());
            handler.openMainActivity();
        } else {
            try {
                handler.handleDeepLink(response);
            } catch (JSONException e) {
                DeepLinkHandler.LOGGER.e(e.getMessage());
                handler.openMainActivity();
            }
        }
    }
}
