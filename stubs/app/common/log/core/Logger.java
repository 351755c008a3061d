// Stand-in for a small logging library; writes to android.util.Log.
package app.common.log.core;

import android.util.Log;

public class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    public void e(String message) {
        Log.e(tag, message);
    }
}
