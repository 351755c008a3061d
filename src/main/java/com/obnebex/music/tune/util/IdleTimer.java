/*
 * Adds the window's keep-screen-on flag in start and clears it in stop; calling either twice has
 * no further effect.
 */
package com.obnebex.music.tune.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Keeps the screen awake while the tuner runs.
 */
public class IdleTimer {
    private final Activity activity;

    public IdleTimer(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void stop() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
