// Stand-in for the crash reporting SDK's kit; logs the keys it gets.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void setString(String key, String value) {
        Log.i("Crashlytics", key + "=" + value);
    }

    public static void setUserEmail(String email) {
        Log.i("Crashlytics", "email=" + email);
    }
}
