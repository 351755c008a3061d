/*
 * Re-exports the app's color resource IDs as constants for the tuner views; each value is the same
 * int as the R.color field of its name.
 */
package com.obnebex.music.tune.resources;

import com.obnebex.music.tune.R;

/**
 * Color resource IDs used by the tuner views.
 */
public final class ColorRes {
    public static final int material_primary = R.color.material_primary;
    public static final int gradient_start_color = R.color.gradient_start_color;
    public static final int gradient_end_color = R.color.gradient_end_color;
    public static final int gradient_ok_color = R.color.gradient_ok_color;
    public static final int material_text_overlay = R.color.material_text_overlay;
    public static final int material_text_primary_inverse = R.color.material_text_primary_inverse;
}
