/*
 * Re-exports three drawable resource IDs under the names of their R.drawable fields.
 */
package com.obnebex.music.tune.resources;

import com.obnebex.music.tune.R;

/**
 * Drawables of the snapping seek bar.
 */
public final class ResourceIds {
    public static final int sb_background = R.drawable.sb_background;
    public static final int sb_thumb = R.drawable.sb_thumb;
    public static final int sb_progress = R.drawable.sb_progress;
}
