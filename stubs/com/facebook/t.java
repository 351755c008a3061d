// Stand-in for the analytics SDK's setup (com.facebook.t); logs what it gets.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class t {

    /** Initialises the SDK. */
    public static void c(Context context) {
        Log.i("Analytics", "init " + context.getPackageName());
    }
}
