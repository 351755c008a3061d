/*
 * Re-exports the styleable arrays of the BezierCurve and CentBar views with their attribute
 * indices. An index has meaning only against its own array, so BezierCurve_bc_startColor must be
 * read from a TypedArray obtained with BezierCurve.
 */
package com.obnebex.music.tune.resources;

import com.obnebex.music.tune.R;

/**
 * Attribute sets of the custom views and the indices of their attributes.
 */
public final class StyleableAttributes {
    public static final int[] BezierCurve = R.styleable.BezierCurve;
    public static final int BezierCurve_bc_startColor = R.styleable.BezierCurve_bc_startColor;
    public static final int BezierCurve_bc_endColor = R.styleable.BezierCurve_bc_endColor;
    public static final int BezierCurve_bc_paddingBottom = R.styleable.BezierCurve_bc_paddingBottom;
    public static final int[] CentBar = R.styleable.CentBar;
    public static final int CentBar_cb_centerPadding = R.styleable.CentBar_cb_centerPadding;
    public static final int CentBar_cb_color = R.styleable.CentBar_cb_color;
}
