/*
 * Eases the input with a cubic Bezier curve that runs from (0,0) to (1,1) and is shaped by two
 * control points. getInterpolation first uses Newton's method to find the curve parameter whose x
 * equals the input, then returns the y at that parameter.
 */
package com.obnebex.music.tune.view.interpolator;

import android.graphics.PointF;
import android.view.animation.Interpolator;

/**
 * A Cubic Bezier Interpolator class
 * This class allows to create a custom interpolator,
 *  which is a Cubic Bezier Curve defined by 2 points.
 */
public class BezierInterpolator implements Interpolator
{
    protected PointF startPoint;
    protected PointF endPoint;

    public BezierInterpolator(double startX, double startY, double endX, double endY)
    {
        this((float)startX, (float)startY, (float)endX, (float)endY);
    }

    public BezierInterpolator(float startX, float startY, float endX, float endY)
    {
        this(new PointF(startX, startY), new PointF(endX, endY));
    }

    public BezierInterpolator(PointF startPoint, PointF endPoint)
    {
        // Only x is bounded, which keeps the curve a function of x; y may leave [0, 1] to
        // overshoot.
        if (startPoint.x < 0 || startPoint.x > 1)
        {
            throw new IllegalArgumentException("startX value must be in the range [0, 1]");
        }
        if (endPoint.x < 0 || endPoint.x > 1)
        {
            throw new IllegalArgumentException("endX value must be in the range [0, 1]");
        }
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    /**
     * These scratch coefficients are rewritten on each sample. sampleCurveDerivativeX uses the x
     * values left by the last sampleCurveX call, so that order must hold.
     */
    protected PointF coefficientA = new PointF();
    protected PointF coefficientB = new PointF();
    protected PointF coefficientC = new PointF();

    private float sampleCurveX(float t)
    {
        // This is the polynomial form of the Bezier with ends 0 and 1: C = 3p1, B = 3(p2 - p1) -
        // C, A = 1 - C - B.
        coefficientC.x = 3 * startPoint.x;
        coefficientB.x = 3 * (endPoint.x - startPoint.x) - coefficientC.x;
        coefficientA.x = 1 - coefficientC.x - coefficientB.x;
        return t * (coefficientC.x + t * (coefficientB.x + t * coefficientA.x));
    }

    private float sampleCurveDerivativeX(float t)
    {
        return coefficientC.x + t * (2 * coefficientB.x + 3 * coefficientA.x * t);
    }

    protected float sampleCurveY(float t)
    {
        coefficientC.y = 3 * startPoint.y;
        coefficientB.y = 3 * (endPoint.y - startPoint.y)  - coefficientC.y;
        coefficientA.y = 1 - coefficientC.y - coefficientB.y;
        return t * (coefficientC.y + t * (coefficientB.y + t * coefficientA.y));
    }

    // Newton's method to find t for the given x
    protected float solveCurveX(float x)
    {
        double epsilon = 0.001;
        float t = x;
        float xError = 0.0f;
        float derivative = 0.0f;
        int i = 0;
        // Takes at most 13 steps from t = x and stops once x is within 0.001. With control points
        // (0,0) and (1,1), x = 3t² - 2t³, so an input of 0.5 has error 0 at once and gives 0.5.
        for (i = 1; i < 14; i++)
        {
            xError = sampleCurveX(t) - x;
            if (Math.abs(xError) < epsilon)
            {
                break;
            }
            derivative = sampleCurveDerivativeX(t);
            t = t - (xError / derivative);
        }
        return t;
    }

    @Override
    public float getInterpolation(float input)
    {
        float t = solveCurveX(input);
        return sampleCurveY(t);
    }
}
