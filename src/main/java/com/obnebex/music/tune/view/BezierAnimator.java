package com.obnebex.music.tune.view;

import android.animation.ValueAnimator;

/**
 * Moves the curve's control point to each animated value and redraws the curve.
 */
class BezierAnimator extends BezierCurve.BezierUpdateListener {

    final BezierCurve curve;

    BezierAnimator(
         BezierCurve paramBezierCurve,
                        float paramFloat1,
                        float paramFloat2,
                        float paramFloat3,
                        float paramFloat4,
                        double paramDouble) {
        // BezierUpdateListener is an inner class of BezierCurve, so its constructor needs the
        // enclosing curve as a qualified super call.
        paramBezierCurve.super(paramFloat1, paramFloat2, paramFloat3, paramFloat4, paramDouble);
        curve = paramBezierCurve;
    }

    public void onAnimationUpdate(ValueAnimator anim) {
        // The animator must produce Float values, or this cast throws.
        float f = ((Float)anim.getAnimatedValue()).floatValue();
        updateControlPoint(f);
        curve.invalidate();
    }
}
