// Stand-in for the ads SDK's interstitial (com.google.android.gms.ads.doubleclick.e): a load completes on the
// main thread; showing only logs and then reports the ad closed. Nothing real is shown.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.b_2;

public class e {
    private String unitId;
    private b_2 listener;
    private boolean loading;
    private boolean loaded;

    public e(Context context) {
    }

    /** The ad unit. */
    public void a(String unitId) {
        this.unitId = unitId;
    }

    /** The listener. */
    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad. */
    public void a(d request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = true;
                listener.d();
            }
        });
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Whether an ad is loading. */
    public boolean b() {
        return loading;
    }

    /** Shows the loaded ad. */
    public void c() {
        // Runs and reports a close even when nothing is loaded; the real interstitial then shows
        // nothing.
        Log.i("Ads", "interstitial shown: " + unitId);
        loaded = false;
        listener.a();
    }
}
