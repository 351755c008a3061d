/*
 * Per frame, reads the animated fraction, moves the curve's control point with it and invalidates
 * the curve so it redraws.
 */
package com.obnebex.music.tune.view;

import android.animation.ValueAnimator;

class BezierAnimator extends BezierCurve.BezierUpdateListener {

    final BezierCurve curve;

    BezierAnimator(
         BezierCurve bezierCurve,
                        float startX,
                        float startY,
                        float endX,
                        float endY,
                        double lambda) {
        // Qualified super call: the parent listener is an inner class of BezierCurve, so it needs
        // this curve as its enclosing instance.
        bezierCurve.super(startX, startY, endX, endY, lambda);
        curve = bezierCurve;
    }

    public void onAnimationUpdate(ValueAnimator anim) {
        float fraction = ((Float)anim.getAnimatedValue()).floatValue();
        updateControlPoint(fraction);
        curve.invalidate();
    }
}
