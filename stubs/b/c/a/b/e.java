// Stand-in for a small logging library; writes to android.util.Log.
package b.c.a.b;

import android.util.Log;

public class e {
    private final String tag;

    private e(String tag) {
        this.tag = tag;
    }

    /** A logger for the tag. */
    public static e a(String tag) {
        return new e(tag);
    }

    public void b(String message) {
        Log.d(tag, message);
    }

    public void c(String message) {
        Log.w(tag, message);
    }

    public void d(String message) {
        Log.v(tag, message);
    }

    public void e(String message) {
        Log.e(tag, message);
    }
}
