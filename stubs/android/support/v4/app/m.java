// Stand-in for the support library's fragment activity (android.support.v4.app.m), over the framework Activity.
package android.support.v4.app;

import android.app.Activity;

public class m extends Activity {

    /** The activity's fragment manager. */
    public q k() {
        return new q(getFragmentManager());
    }
}
