// Stand-in for the crash reporting SDK's setup (c.b.a.a.f); logs the kits it gets.
package c.b.a.a;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class f {

    /** Starts the kits. */
    public static void a(Context context, Object... kits) {
        Log.i("Crashlytics", "with " + Arrays.toString(kits));
    }
}
