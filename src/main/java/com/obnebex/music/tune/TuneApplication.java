/*
 * Sets up process-wide state when the app starts. It loads the native library, creates the single
 * ToneEngine that the static getters hand out, restores the saved pitch offset into its tuning,
 * and starts billing setup for the two pro SKUs with itself registered as listener. The listener
 * callbacks only log, so purchase state is read later through LicenseManager rather than pushed
 * from here.
 */
package com.obnebex.music.tune;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import c.a.b.d;
import c.b.a.a.f;

import com.crashlytics.android.Crashlytics;
import com.facebook.a.p;
import com.facebook.t;
import com.obnebex.commons.billing.LicenseManager;
import com.obnebex.commons.billing.util.Inventory;
import com.obnebex.tuninglibrary.model.ToneEngine;
import com.obnebex.tuninglibrary.model.Tuning;

import java.util.ArrayList;
import java.util.List;

/**
 * Parent application class enabling global app instances
 */
public class TuneApplication extends Application implements LicenseManager.IAPListener {
    protected static ToneEngine tuningModel;

    static {
        // Runs when the class is loaded, before onCreate, so the library is loaded before onCreate
        // creates the ToneEngine.
        System.loadLibrary("gbtune");
    }

    /**
     * Returns null until onCreate has run; until then getTuningSettings throws a
     * NullPointerException.
     */
    public static ToneEngine getTuningModel() {
        return tuningModel;
    }

    public static Tuning getTuningSettings() {
        return tuningModel.getTuning();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        d.a(this);
        t.c(getApplicationContext());
        f.a(this, new Crashlytics());
        p.a(this);
        tuningModel = new ToneEngine();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Falls back to an offset of 0 when no value is stored under pitch_offset.
        getTuningSettings().setPitchOffset(prefs.getFloat("pitch_offset", 0f));

        List<String> skus = new ArrayList<>();
        skus.add("com.obnebex.music.tune.pro");
        skus.add("com.obnebex.music.tune.pro.discount");
        LicenseManager.getInstance(this).startSetup("YOUR_BASE64_LICENSE_KEY", true, skus);
        LicenseManager.getInstance(this).addListener(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LicenseManager.getInstance(this).disconnect(this);
    }

    @Override
    public void onError(int errorCode, String message) {
        Log.w("TuneApplication", "IAP error: " + message);
    }

    @Override
    public void onInventoryReceived(Inventory inventory) {
        Log.i("TuneApplication", "Inventory received: " + inventory.toString());
    }

    @Override
    public void onPurchased(String sku) {
        Log.i("TuneApplication", "SKU purchased: " + sku);
    }


}
