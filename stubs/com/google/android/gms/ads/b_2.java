// Stand-in for the ads SDK's ad listener (com.google.android.gms.ads.b_2).
package com.google.android.gms.ads;

public abstract class b_2 {

    /** The ad was closed. */
    public void a() {
    }

    /** The ad was loaded. */
    public void d() {
    }
}
