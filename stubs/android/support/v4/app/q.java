// Stand-in for the support library's fragment manager (android.support.v4.app.q), over the framework FragmentManager.
package android.support.v4.app;

import android.app.FragmentManager;

public class q {
    final FragmentManager fm;

    q(FragmentManager fm) {
        this.fm = fm;
    }

    /** The fragment added under this tag, or null. */
    public Fragment a(String tag) {
        return (Fragment) fm.findFragmentByTag(tag);
    }
}
