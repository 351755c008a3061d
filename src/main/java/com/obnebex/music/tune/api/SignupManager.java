/*
 * Keeps the signed-up e-mail and a registered flag in the default shared preferences; the two are
 * written separately, so an e-mail can be stored while registered is still false.
 */
package com.obnebex.music.tune.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * The e-mail sign-up for the discount, kept in the default shared preferences.
 */
public class SignupManager {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setEmail(Context context, String email) {
        prefs(context).edit().putString("signup_email", email).apply();
    }

    public static String getEmail(Context context) {
        // Null when no e-mail has been stored.
        return prefs(context).getString("signup_email", null);
    }

    public static void setRegistered(Context context, boolean registered) {
        prefs(context).edit().putBoolean("signup_registered", registered).apply();
    }

    public static boolean isRegistered(Context context) {
        return prefs(context).getBoolean("signup_registered", false);
    }

    /**
     * True when a discount token came with the link and an e-mail was registered on this device.
     */
    public static boolean isSet(Context context, String token) {
        // isEmpty treats null and an empty string alike, so a missing token or e-mail gives false;
        // the registered flag is not consulted.
        return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(getEmail(context));
    }
}
