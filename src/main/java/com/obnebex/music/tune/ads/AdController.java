/*
 * Decides when to show an interstitial and keeps one requested. recordAction counts user actions,
 * and once three exist, maybeShowAd turns every third call into a show. showAd either shows at
 * once or sets firePending so the overridden d() callback shows it later. The overridden a()
 * requests the next one.
 */
package com.obnebex.music.tune.ads;

import android.content.Context;

import b.c.a.b.e;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.doubleclick.d;
import com.obnebex.music.tune.R;

/**
 * Controls ads in the app
 */
public class AdController extends b_2 {
    private static final e log = e.a("AdController");

    private com.google.android.gms.ads.doubleclick.e interstitial;
    private int actionCount;
    private int skipCount;
    private boolean enabled;
    // set to true when a show ad was requested but not yet loaded
    private boolean firePending;

    public AdController(Context ctx) {
        interstitial = new com.google.android.gms.ads.doubleclick.e(ctx);
        interstitial.a(ctx.getString(R.string.interstitial_ad_unit_id));
        interstitial.a(this);
    }

    @Override
    public void a() {
        super.a();
        requestAd();

    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void d() {
        super.d();
        // Shows only when a show was requested; firePending is cleared afterwards either way, so a
        // request is never carried past this callback.
        if (firePending && interstitial.a()) {
            log.b("Firing ad after loaded");
            interstitial.c();
        }
        firePending = false;
    }

    public void maybeShowAd() {
        // Example: after three recordAction calls, the first two maybeShowAd calls only raise
        // skipCount, and the third calls showAd and resets both counters, even when ads are
        // disabled.
        if (actionCount < 3) {
            return;
        }
        skipCount++;
        if (skipCount == 3) {
            showAd();
            skipCount = 0;
            actionCount = 0;
        }
    }

    public void recordAction() {
        actionCount++;
    }

    public void showAd() {
        log.b("Fire request");
        if (interstitial != null && enabled) {
            if (interstitial.a()) {
                log.b("Ad loaded, showing");
                interstitial.c();
            } else {
                log.b("Ad not loaded, requesting firing after loading");
                firePending = true;
                requestAd();
            }
        }
    }

    public void requestAd() {
        log.b("New add request");
        if (interstitial.b()) {
            log.b("Already loading");
            return;
        }
        if (interstitial.a()) {
            log.b("Already loaded");
            return;
        }
        d request = new d.a_2()
                .a();
        interstitial.a(request);
    }
}
