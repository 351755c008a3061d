// Stand-in for the ads SDK's ad request (com.google.android.gms.ads.doubleclick.d) and its builder d.a_2.
package com.google.android.gms.ads.doubleclick;

public class d {

    public static class a_2 {

        /** Builds the request. */
        public d a() {
            return new d();
        }
    }
}
