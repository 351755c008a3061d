// Stand-in for a device-name helper library.
package b.b.a.a;

import android.os.Build;

public class a_2 {

    /** The device's model name. */
    public static String a() {
        return Build.MODEL;
    }
}
