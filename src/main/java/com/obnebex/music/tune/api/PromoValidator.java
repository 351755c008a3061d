/*
 * Stores a campaign name and end time from the backend and tells whether the promotion is still
 * running by comparing the clock with that time.
 */
package com.obnebex.music.tune.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * A redeemed promotion, kept in the default shared preferences until its end date.
 */
public class PromoValidator {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Stores a promotion the backend found valid, with its end date in milliseconds.
     */
    public static void setPromotion(Context context, String campaign, long endDate) {
        prefs(context).edit().putString("promo_campaign", campaign).putLong("promo_end_date", endDate).apply();
    }

    public static boolean isPromoValid(Context context) {
        // With nothing stored the default end date 0 is in the past, so no promotion counts as
        // valid; the campaign name plays no part.
        return System.currentTimeMillis() < prefs(context).getLong("promo_end_date", 0);
    }
}
