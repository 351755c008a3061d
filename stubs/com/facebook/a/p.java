// Stand-in for the analytics SDK's event logger (com.facebook.a.p); logs the events it gets.
package com.facebook.a;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Every call here only writes to the log, where the SDK's event logger would record events and
 * send them to its analytics service.
 */
public class p {
    private static final String TAG = "Analytics";

    /** Marks the app active. */
    public static void a(Application application) {
        Log.i(TAG, "activate " + application.getPackageName());
    }

    /** The logger for a context. */
    public static p b(Context context) {
        return new p();
    }

    public void a(String event) {
        Log.i(TAG, event);
    }

    public void a(String event, double value) {
        Log.i(TAG, event + " " + value);
    }

    public void a(String event, Bundle params) {
        Log.i(TAG, event + " " + params);
    }

    public void a(String event, double value, Bundle params) {
        Log.i(TAG, event + " " + value + " " + params);
    }

    public void logEvent(String event, Bundle params) {
        a(event, params);
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle params) {
        Log.i(TAG, "purchase " + amount + " " + currency + " " + params);
    }
}
