package com.obnebex.music.tune.view.carousel;

import android.content.Context;
import android.util.Log;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * A two-axis scroller supporting interpolated scrolls and spline based flings
 * that bounce or spring back at the edges.
 */
public class VelocityScroller
{
    /**
     * In SCROLL_MODE both axes follow one shared time curve. In FLING_MODE each axis runs its own
     * physics and may finish separately.
     */
    private final boolean adjustForMomentum;
    private Interpolator interpolator;
    private int mode;
    private final AxisScroller yScroller;
    private final AxisScroller xScroller;
    
    public VelocityScroller(Context context,Interpolator interpolator) 
    {
        this(context, interpolator, true);
    }
    
    public VelocityScroller(Context context,Interpolator interpolator, boolean flywheel)
    {
        this.interpolator = interpolator;
        this.adjustForMomentum = flywheel;
        this.xScroller = new AxisScroller(context);
        this.yScroller = new AxisScroller(context);
    }

    private static float viscousFluidScale = 8.0f;
    /**
     * Must stay above the static block. Static initializers run in source order, so
     * viscousFluid(1.0f) is measured with this still 1.0, and the block's result is not
     * overwritten afterwards.
     */
    private static float viscousFluidNormalize = 1.0f;

    static 
    {
        // must be set to 1.0 (used in viscousFluid())
        viscousFluidNormalize = 1.0f / viscousFluid(1.0f);
    }

    /**
     * Hybrid Linear/Exponential curve for "silly putty".
     */
    private static float viscousFluid(float x) 
    {
        float val;
        x *= viscousFluidScale;
        // Below x = 1 the curve is x - (1 - e^-x); above it, it approaches 1 exponentially. Both
        // branches give 1/e at x = 1, and 0.63212055 = 1 - 1/e.
        if (x < 1.0f)
        {
            val = x - (1.0f - (float) Math.exp(-x));
        } 
        else 
        {
            float start = 0.36787945f; // 1/e == exp(-1)
            x = 1.0f - (float) Math.exp(1.0f - x);
            val = start + (x * 0.63212055f);
        }
        // Input 1 scales to 8, where the raw value is about 0.9994. The normalizer (about 1.0006)
        // brings the output to 1.
        return val * viscousFluidNormalize;
    }

    public final boolean isFinished()
    {
    	return this.xScroller.mFinished && this.yScroller.mFinished;
    }

    public final int getCurrX() 
    {
        return this.xScroller.mCurrentPosition;
    }

    public final int getCurrY()
    {
        return this.yScroller.mCurrentPosition;
    }

    public float getCurrVelocity() 
    {
        return (float) Math.sqrt(this.xScroller.mCurrVelocity * xScroller.mCurrVelocity
                            + this.yScroller.mCurrVelocity * yScroller.mCurrVelocity);
    }

    public final int getFinalX() 
    {
        return this.xScroller.mFinal;
    }

    public boolean computeScrollOffset() 
    {
        // Returns true while animating, including on the call that ends it; the caller reads the
        // new position and calls again.
        if (isFinished()) 
        {
            return false;
        }

        switch (this.mode)
        {
            case SCROLL_MODE:
                long time = AnimationUtils.currentAnimationTimeMillis();
                // Any scroller can be used for time, since they were started
                // together in scroll mode. We use X here.
                long elapsedTime = time - this.xScroller.mStartTime;

                int duration = this.xScroller.mDuration;
                if (elapsedTime < duration) 
                {
                    // Example: 125 ms into a 250 ms scroll gives progress = 0.5 before easing. With no
                    // interpolator, viscousFluid is used.
                    float progress = (float) (elapsedTime) / duration;
                    
                    if (interpolator == null)
                    {
                        progress = viscousFluid(progress);
                    }
                    else 
                    {
                        progress = interpolator.getInterpolation(progress);
                    }
                    
                    this.xScroller.updateInterpolatedPosition(progress);
                    this.yScroller.updateInterpolatedPosition(progress);
                }
                else
                {
                    // Once the duration has passed, both axes snap to their final positions.
                    this.abortAnimation();
                }
                break;
                
            case FLING_MODE:
                // Order matters: updateScroll advances the current phase, and only when its time
                // is up does continueWhenFinished start the next. finish runs only when there is
                // no next phase.
                if (!xScroller.mFinished && !xScroller.updateScroll() && !xScroller.continueWhenFinished())
                {
                    xScroller.finish();
                }

                if (!yScroller.mFinished && !yScroller.updateScroll() && !yScroller.continueWhenFinished())
                {
                    yScroller.finish();
                }
                break;
        }

        return true;
    }
    
    public void abortAnimation() 
    {
    	this.xScroller.finish();
        this.yScroller.finish();
    }

    /**
     * Sets a new final horizontal position, extending the current animation.
     */
    public void setFinalX(int newX) 
    {
        this.xScroller.setFinalPosition(newX);
    }

    /**
     * Start scrolling by providing a starting point and the distance to travel.
     * The scroll will use the default value of 250 milliseconds for the
     * duration.
     * 
     * @param startX
     *            Starting horizontal scroll offset in pixels. Positive numbers
     *            will scroll the content to the left.
     * @param startY
     *            Starting vertical scroll offset in pixels. Positive numbers
     *            will scroll the content up.
     * @param dx
     *            Horizontal distance to travel. Positive numbers will scroll the
     *            content to the left.
     * @param dy
     *            Vertical distance to travel. Positive numbers will scroll the
     *            content up.
     */
    public void startScroll(int startX, int startY, int dx, int dy) 
    {
        final int durationMillis = 250;
        startScrollWithDuration(startX, startY, dx, dy, durationMillis);
    }

    /**
     * Start scrolling by providing a starting point and the distance to travel.
     * 
     * @param startX
     *            Starting horizontal scroll offset in pixels. Positive numbers
     *            will scroll the content to the left.
     * @param startY
     *            Starting vertical scroll offset in pixels. Positive numbers
     *            will scroll the content up.
     * @param dx
     *            Horizontal distance to travel. Positive numbers will scroll the
     *            content to the left.
     * @param dy
     *            Vertical distance to travel. Positive numbers will scroll the
     *            content up.
     * @param durationMillis
     *            Duration of the scroll in milliseconds.
     */
    public void startScrollWithDuration(int startX, int startY, int dx, int dy, int durationMillis)
    {
        this.mode = SCROLL_MODE;

        this.xScroller.startScroll(startX, dx, durationMillis);
        this.yScroller.startScroll(startY, dy, durationMillis);
    }

    /**
     * Start scrolling based on a fling gesture. The distance traveled will
     * depend on the initial velocity of the fling.
     * 
     * @param startX
     *            Starting point of the scroll (X)
     * @param startY
     *            Starting point of the scroll (Y)
     * @param velocityX
     *            Initial velocity of the fling (X) measured in pixels per
     *            second.
     * @param velocityY
     *            Initial velocity of the fling (Y) measured in pixels per
     *            second
     * @param minX
     *            Minimum X value. The scroller will not scroll past this point.
     * @param maxX
     *            Maximum X value. The scroller will not scroll past this point.
     * @param minY
     *            Minimum Y value. The scroller will not scroll past this point.
     * @param maxY
     *            Maximum Y value. The scroller will not scroll past this point.
     */
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) 
    {
        // No overfling on either axis.
        flingWithOverScroll(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
    }

    /**
     * Start scrolling based on a fling gesture. The distance traveled will
     * depend on the initial velocity of the fling.
     *
     * @param startX     Starting point of the scroll (X)
     * @param startY     Starting point of the scroll (Y)
     * @param velocityX  Initial velocity of the fling (X) measured in pixels per second.
     * @param velocityY  Initial velocity of the fling (Y) measured in pixels per second
     * @param minX       Minimum X value. The scroller will not scroll past this point.
     * @param maxX       Maximum X value. The scroller will not scroll past this point.
     * @param minY       Minimum Y value. The scroller will not scroll past this point.
     * @param maxY       Maximum Y value. The scroller will not scroll past this point.
     * @param overFlingX Overfling range. If > 0, horizontal overfling in either direction
     *                   will be possible.
     * @param overFlingY Overfling range. If > 0, vertical overfling in either direction
     *                   will be possible.
     */
    public void flingWithOverScroll(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
            int minY, int maxY, int overFlingX, int overFlingY) 
    {
        // Continue a scroll or fling in progress
        if (adjustForMomentum && !this.isFinished()) 
        {
            // The current velocity is added only if both axes keep their sign. signum(0) is 0, so
            // a zero axis must stay zero. Example: current x 1000 and new 1500 give 2500.
            float oldVelocityX = this.xScroller.mCurrVelocity;
            float oldVelocityY = this.yScroller.mCurrVelocity;

            if (Math.signum(velocityX) == Math.signum(oldVelocityX) && Math.signum(velocityY) == Math.signum(oldVelocityY)) 
            {
                velocityX += oldVelocityX;
                velocityY += oldVelocityY;
            }
        }

        this.mode = FLING_MODE;
        this.xScroller.startFling(startX, velocityX, minX, maxX, overFlingX);
        this.yScroller.startFling(startY, velocityY, minY, maxY, overFlingY);
    }

    /**
     * Notify the scroller that we've reached a horizontal edge during a fling,
     * so it can bounce or spring back to it.
     * 
     * @param startX
     *            Current horizontal coordinate
     * @param finalX
     *            Horizontal coordinate of the edge
     * @param overX
     *            This is how many pixels of overscroll we are willing to accept
     */
    public void springBack(int startX, int finalX, int overX)
    {
    	// Only the x axis springs back; y is left as it is.
    	this.xScroller.springBack(startX, finalX, overX);
    }

    private final static int SCROLL_MODE = 0;
    private final static int FLING_MODE = 1;

    /**
     * Motion along one axis. A fling runs in phases: spline deceleration (state 0), then, if cut
     * off at an edge, a ballistic overshoot (2), then a cubic spring back (1).
     */
    static class AxisScroller 
    {
        // Sampled position and time curves of the fling spline
        private static final float[] SPLINE_POSITION = new float[101];
        private static final float[] SPLINE_TIME = new float[101];
        /**
         * About 2.358. Spline distance and duration are both exponentials of one log term scaled
         * by this rate.
         */
        private static float decelerationRate = (float) (Math.log(0.78) / Math.log(0.9));

        private int mStart;
        private int mCurrentPosition;
        private int mFinal;
        private int mVelocity;
        private float mCurrVelocity;
        private float mDeceleration;
        private long mStartTime;
        private int mDuration;
        private int mSplineDuration;
        private int mSplineDistance;
        private int mOver;
        private float mFriction = ViewConfiguration.getScrollFriction();
        // 0: spline fling, 1: cubic spring back, 2: ballistic bounce
        private int mState = 0;
        private boolean mFinished = true;
        private float mPhysicalCoeff;

        static
        {
            // xMin and yMin are not reset per sample. alpha only grows, so each earlier root is a
            // valid lower bound. Both loops bisect to within 1e-5.
            float xMin = 0.0f;
            float yMin = 0.0f;
            for (int i = 0; i < 100; i++)
            {
                float alpha = i / 100.0f;

                // Bisect for the spline parameter whose time matches alpha
                float xMax = 1.0f;
                float x;
                float coef;
                float cube;
                while (true)
                {
                    x = (xMax - xMin) / 2.0f + xMin;
                    float rest = 1.0f - x;
                    coef = x * 3.0f * rest;
                    cube = x * x * x;
                    float tx = (rest * 0.175f + x * 0.35000002f) * coef + cube;
                    if (Math.abs(tx - alpha) < 1e-05)
                    {
                        break;
                    }
                    if (tx > alpha)
                    {
                        xMax = x;
                    }
                    else
                    {
                        xMin = x;
                    }
                }
                // Distance fraction reached at time fraction i/100.
                SPLINE_POSITION[i] = coef * ((1.0f - x) * 0.5f + x) + cube;

                float yMax = 1.0f;
                float y;
                float yCoef;
                float yCube;
                while (true)
                {
                    y = (yMax - yMin) / 2.0f + yMin;
                    float yRest = 1.0f - y;
                    yCoef = y * 3.0f * yRest;
                    yCube = y * y * y;
                    float dy = (yRest * 0.5f + y) * yCoef + yCube;
                    if (Math.abs(dy - alpha) < 1e-05)
                    {
                        break;
                    }
                    if (dy > alpha)
                    {
                        yMax = y;
                    }
                    else
                    {
                        yMin = y;
                    }
                }
                // Time fraction needed to cover distance fraction i/100.
                SPLINE_TIME[i] = yCoef * ((1.0f - y) * 0.175f + y * 0.35000002f) + yCube;
            }
            // Set directly, since the loop stops at index 99.
            SPLINE_TIME[100] = 1.0f;
            SPLINE_POSITION[100] = 1.0f;
        }

        AxisScroller(Context context) 
        {
            // A context-specific coefficient adjusted to physical values.
            mPhysicalCoeff = context.getResources().getDisplayMetrics().density * 160.0f * 386.0878f * 0.84f;
        }

        /**
         * Handles a start outside [min, max]. Moving further out bounces. Moving back with enough
         * spline distance flings back, bounded by start on the far side. Otherwise it springs back
         * to the edge. springBack passes min == max, which never takes this early return.
         */
        private void startAfterEdge(int start, int min, int max, int velocity) 
        {
            if (start > min && start < max) 
            {
                Log.e("VelocityScroller", "startAfterEdge called from mA valid position");
                mFinished = true;
                return;
            }

            boolean positive = start > max;
            int edge = positive ? max : min;

            int overDistance = start - edge;

            boolean keepIncreasing = overDistance * velocity >= 0;

            if (keepIncreasing) 
            {
                startBounceAfterEdge(start, edge, velocity);
            }
            else if (getSplineFlingDistance(velocity) > Math.abs(overDistance))
            {
                startFling(start, velocity, positive ? min : start, positive ? start : max, mOver);
            }
            else
            {
                startSpringback(start, edge, velocity);
            }
        }

        private static float getDeceleration(int velocity)
        {
            // Always opposes the sign given; zero gets +2000.
            return velocity > 0 ? -2000.0f : 2000.0f;
        }

        private double getSplineDeceleration(int velocity)
        {
            // Zero velocity gives log(0) = -Infinity, so the spline distance becomes 0.
            return Math.log(Math.abs(velocity) * 0.35f / (mFriction * mPhysicalCoeff));
        }

        // Shortens the duration when a fling is cut off at an edge
        private void adjustDuration(int start, int oldFinal, int newFinal)
        {
            // x is the kept share of the spline distance, and SPLINE_TIME turns it into a share of
            // time. Example: keeping half the distance scales mDuration by SPLINE_TIME[50]. At x
            // >= 1 nothing changes.
            float x = Math.abs((float) (newFinal - start) / (oldFinal - start));
            int index = (int) (x * 100.0f);
            if (index < 100)
            {
                float xInf = index / 100.0f;
                int indexSup = index + 1;
                float tInf = SPLINE_TIME[index];
                float timeCoef = tInf + (x - xInf) / (indexSup / 100.0f - xInf) * (SPLINE_TIME[indexSup] - tInf);
                mDuration = (int) (mDuration * timeCoef);
            }
        }

        private double getSplineFlingDistance(int velocity)
        {
            double splineDeceleration = getSplineDeceleration(velocity);
            double decelMinusOne = decelerationRate - 1.0;
            // Example: with mFriction * mPhysicalCoeff at 1556.7 and velocity 4000, splineDeceleration is about
            // -0.106, distance about 1295 px, and duration about 925 ms.
            return (mFriction * mPhysicalCoeff) * Math.exp(decelerationRate / decelMinusOne * splineDeceleration);
        }

        private void onEdgeReached()
        {
            // Stopping distance under constant deceleration. Past mOver, deceleration is raised to
            // stop exactly there. Example: velocity 1000 at -2000 needs 250 px; with mOver 100 it
            // becomes -5000 and takes 200 ms.
            float distance = (float) mVelocity * mVelocity / (Math.abs(mDeceleration) * 2.0f);
            float sign = Math.signum(mVelocity);
            if (distance > mOver)
            {
                mDeceleration = -sign * mVelocity * mVelocity / (mOver * 2.0f);
                distance = mOver;
            }
            mOver = (int) distance;
            mState = 2;
            mFinal = mStart + (int) (mVelocity <= 0 ? -distance : distance);
            mDuration = -(int) (mVelocity * 1000.0f / mDeceleration);
        }

        private void fitOnBounceCurve(int start, int end, int velocity)
        {
            // Rebuilds the state as a ballistic launch from end that passes start at the given
            // velocity now. mStartTime moves back by the time that launch would already have run.
            float deceleration = mDeceleration;
            double height = (double) velocity * velocity / 2.0f / Math.abs(deceleration) + Math.abs(end - start);
            float totalDuration = (float) Math.sqrt(height * 2.0 / Math.abs(mDeceleration));
            mStartTime -= (int) ((totalDuration - -velocity / deceleration) * 1000.0f);
            mStart = end;
            mVelocity = (int) (-mDeceleration * totalDuration);
        }

        private int getSplineFlingDuration(int velocity)
        {
            double splineDeceleration = getSplineDeceleration(velocity);
            return (int) (Math.exp(splineDeceleration / (decelerationRate - 1.0)) * 1000.0);
        }

        private void startBounceAfterEdge(int start, int end, int velocity)
        {
            // With zero velocity, the side of start relative to end picks the sign.
            mDeceleration = getDeceleration(velocity == 0 ? start - end : velocity);
            fitOnBounceCurve(start, end, velocity);
            onEdgeReached();
        }

        private void startSpringback(int start, int end, int velocity)
        {
            // Cubic ease from start to end; mVelocity carries only the direction and mOver the
            // distance. Example: delta 100 gives -2000 and sqrt(0.1) s, about 316 ms.
            mFinished = false;
            mState = 1;
            mStart = start;
            mFinal = end;
            int delta = start - end;
            mDeceleration = getDeceleration(delta);
            mVelocity = -delta;
            mOver = Math.abs(delta);
            mDuration = (int) (Math.sqrt(delta * -2.0 / mDeceleration) * 1000.0);
        }

        void updateInterpolatedPosition(float interpolation) 
        {
            // Interpolation values outside [0, 1] move past the start or final position.
            mCurrentPosition = mStart + Math.round(interpolation * (mFinal - mStart));
        }

        public void setFinalPosition(int newPosition) 
        {
            mOver = 0;
            mFinished = false;
            // The subtracted amount is negative, so the new duration is the old one plus the time
            // already elapsed (at least 50 ms), counted from now.
            mDuration -= (int) (mStartTime - AnimationUtils.currentAnimationTimeMillis());
            if (mDuration < 50)
            {
                mDuration = 50;
            }
            mSplineDuration = mDuration;
            mStartTime = AnimationUtils.currentAnimationTimeMillis();
            mStart = mCurrentPosition;
            mFinal = newPosition;
            mState = 0;
            mSplineDistance = mFinal - mStart;
        }

        void springBack(int start, int end, int over)
        {
            // Ignored unless in the spline phase. The start time is reset first because the bounce
            // path shifts it backward.
            if (mState == 0)
            {
                mOver = over;
                mStartTime = AnimationUtils.currentAnimationTimeMillis();
                startAfterEdge(start, end, end, (int) mCurrVelocity);
            }
        }

        void startFling(int start, int velocity, int min, int max, int over)
        {
            mOver = over;
            mFinished = false;
            mVelocity = velocity;
            mCurrVelocity = velocity;
            mSplineDuration = 0;
            mDuration = 0;
            mStartTime = AnimationUtils.currentAnimationTimeMillis();
            mStart = start;
            mCurrentPosition = start;
            if (start <= max && start >= min)
            {
                mState = 0;
                double totalDistance = 0.0;
                // Zero velocity leaves duration and distance at 0, so mFinal equals start.
                if (velocity != 0)
                {
                    mDuration = mSplineDuration = getSplineFlingDuration(velocity);
                    totalDistance = getSplineFlingDistance(velocity);
                }
                mSplineDistance = (int) (totalDistance * Math.signum(mCurrVelocity));
                mFinal = start + mSplineDistance;
                // A clipped fling gets a shorter mDuration but keeps mSplineDuration;
                // continueWhenFinished uses that difference to detect the edge.
                if (mFinal < min)
                {
                    adjustDuration(mStart, mFinal, min);
                    mFinal = min;
                }
                if (mFinal > max)
                {
                    adjustDuration(mStart, mFinal, max);
                    mFinal = max;
                }
                return;
            }
            startAfterEdge(start, min, max, velocity);
        }

        // Moves on to the next phase of the motion, returns false if there is none
        boolean continueWhenFinished()
        {
            switch (mState)
            {
                case 0:
                    // Equal durations mean the spline ran fully without reaching an edge.
                    if (mDuration >= mSplineDuration)
                    {
                        return false;
                    }
                    mStart = mFinal;
                    mVelocity = (int) mCurrVelocity;
                    mDeceleration = getDeceleration(mVelocity);
                    // Advancing the start time by the finished phase chains the phases without a
                    // time gap.
                    mStartTime += mDuration;
                    onEdgeReached();
                    break;
                case 1:
                    return false;
                case 2:
                    mStartTime += mDuration;
                    // From the overshoot peak (mFinal) back to the edge (mStart).
                    startSpringback(mFinal, mStart, 0);
                    break;
            }
            updateScroll();
            return true;
        }

        /**
         * Stops the animation.
         */
        void finish() 
        {
            mCurrentPosition = mFinal;
            mFinished = true;
        }

        /**
         * @param start the position to start scrolling from
         * @param distance the distance (+ or -) to travel.
         * @param duration the time needed to travel the distance.
         */
        void startScroll(int start, int distance, int duration)
        {
            mFinished = false;

            mStart = start;
            mFinal = start + distance;
            mStartTime = AnimationUtils.currentAnimationTimeMillis();
            mDuration = duration;

            mDeceleration = 0f;
            mVelocity = 0;
        }

        // Updates position and velocity, returns false once the duration has passed
        boolean updateScroll() 
        {
            long time = AnimationUtils.currentAnimationTimeMillis() - mStartTime;
            int duration = mDuration;
            // Strictly greater, so a frame at exactly the duration is still computed. A zero
            // duration has nothing to compute.
            if (time > duration || duration == 0)
            {
                return false;
            }

            double distance = 0.0;
            switch (mState)
            {
                case 0:
                {
                    // Time is measured against the full spline duration, so a clipped fling stops
                    // partway along the curve, at the edge. velocityCoef is the table slope.
                    float t = (float) time / mSplineDuration;
                    int index = (int) (t * 100.0f);
                    float distanceCoef = 1.0f;
                    float velocityCoef = 0.0f;
                    if (index < 100)
                    {
                        float tInf = index / 100.0f;
                        int indexSup = index + 1;
                        float dInf = SPLINE_POSITION[index];
                        velocityCoef = (SPLINE_POSITION[indexSup] - dInf) / (indexSup / 100.0f - tInf);
                        distanceCoef = dInf + (t - tInf) * velocityCoef;
                    }
                    int splineDistance = mSplineDistance;
                    mCurrVelocity = velocityCoef * splineDistance / mSplineDuration * 1000.0f;
                    distance = distanceCoef * splineDistance;
                    break;
                }
                case 1:
                {
                    float t = (float) time / duration;
                    float t2 = t * t;
                    float sign = Math.signum(mVelocity);
                    int over = mOver;
                    mCurrVelocity = sign * over * 6.0f * (-t + t2);
                    distance = over * sign * (3.0f * t2 - 2.0f * t * t2);
                    break;
                }
                case 2:
                {
                    // Uniform deceleration in seconds: v + a t and v t + a t²/2.
                    float t = time / 1000.0f;
                    int velocity = mVelocity;
                    float deceleration = mDeceleration;
                    mCurrVelocity = velocity + deceleration * t;
                    distance = velocity * t + deceleration * t * t / 2.0f;
                    break;
                }
            }
            mCurrentPosition = mStart + (int) Math.round(distance);
            return true;
        }
    }
}
