/*
 * Debounces on the main looper: schedule replaces any pending message 0 with a new one due after
 * delayMillis, so calls closer together than the delay push the timeout back, and cancel drops it.
 */
package com.obnebex.music.tune.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Calls onTimeout on the main thread once the delay has passed since the last schedule().
 */
public abstract class DelayedHandler extends Handler {
    private final int delayMillis;

    public DelayedHandler(int delayMillis) {
        super(Looper.getMainLooper());
        this.delayMillis = delayMillis;
    }

    public void schedule() {
        // Removing first keeps at most one timeout pending.
        removeMessages(0);
        sendEmptyMessageDelayed(0, delayMillis);
    }

    public void cancel() {
        removeMessages(0);
    }

    @Override
    public void handleMessage(Message msg) {
        onTimeout();
    }

    public abstract void onTimeout();
}
