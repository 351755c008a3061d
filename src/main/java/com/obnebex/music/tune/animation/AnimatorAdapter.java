package com.obnebex.music.tune.animation;

import android.animation.AnimatorListenerAdapter;

/**
 * Base of the app's animator listeners; subclasses override only the callbacks they need.
 */
public class AnimatorAdapter extends AnimatorListenerAdapter {
}
