package com.obnebex.music.tune.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.obnebex.music.tune.resources.StyleableAttributes;

public class BezierCurve extends View {

	private PointF startPoint;
	private PointF endPoint;
	private PointF controlPoint;
	private PointF targetPoint;

	private Path path;

	private Paint paint;
	private Shader gradient;

	private RectF bounds = new RectF();

	private int animationDuration = 300;

	private int startColor;
	private int endColor;

	private int paddingBottom;

	private Animator.AnimatorListener animationListener;
	private ValueAnimator controlPointAnimator;

	public BezierCurve(Context context) {
		super(context, null);
		initAttributes(null);
	}

	public BezierCurve(Context context, AttributeSet attrs) {
		super(context, attrs, -1);
		initAttributes(attrs);
	}

	public BezierCurve(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(attrs);
	}

	/*
	 * Compute the control point for the quadTo call
	 */
	private float[] computeControlPoint(float x1, float y1, float x2, float y2,
			float x3, float y3, double lambda) {

		// return an array to handle x and y returns easily
		float[] points = new float[2];
		// short hand
		double q2 = lambda * lambda;
		double q1 = 1 - lambda;
		double q1_2 = q1 * q1;

		// Solves B(lambda) = (1-lambda)^2*P1 + 2*lambda*(1-lambda)*C + lambda^2*P3 for C, so the
		// curve passes through (x2, y2) at lambda. At lambda 0 or 1 this is zero, and the double
		// division gives infinity or NaN rather than an exception.
		double denominator = 2 * lambda * (1 - lambda);

		// At lambda 0.5 the denominator is 0.5, so C = 2*x2 - (x1 + x3)/2. With x1 = x3 = 100 and
		// x2 = 160, the control x is 220.
		points[0] = (float) ((x2 - (q1_2 * x1) - (q2 * x3)) / denominator);
		points[1] = (float) ((y2 - (q1_2 * y1) - (q2 * y3)) / denominator);

		return points;
	}

	private void initAttributes(AttributeSet attrs) {
		startColor = getResources().getColor(android.R.color.black);
		endColor = getResources().getColor(android.R.color.white);

		if (attrs != null) {
			TypedArray array = getContext().getTheme()
					.obtainStyledAttributes(attrs,
							StyleableAttributes.BezierCurve, 0, 0);
			try {
				startColor = array.getColor(
						StyleableAttributes.BezierCurve_bc_startColor,
						startColor);
				endColor = array.getColor(
						StyleableAttributes.BezierCurve_bc_endColor, endColor);
				paddingBottom = array
						.getDimensionPixelOffset(
								StyleableAttributes.BezierCurve_bc_paddingBottom,
								getPaddingBottom());

			} finally {
				array.recycle();
			}
		}

		path = new Path();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
	}

	/**
	 * Animate the control point on a quadratic curve. This method uses the
	 * previous target point to know where to start the animation.
	 * 
	 * @param x
	 *            end X position of the control point
	 * @param y
	 *            end Y position of the control point
	 * @param lambda
	 *            The quadratic control position of the curve (0-1)
	 * 
	 */
	public void animateTo(float x, float y, double lambda) {
		// Needs targetPoint, which onSizeChanged sets; calling this before the view has a size
		// throws NullPointerException.
		// A running animation is cancelled, so only one moves the control point.
		if (controlPointAnimator != null) {
			controlPointAnimator.cancel();
		}
		controlPointAnimator = ValueAnimator.ofFloat(0, 1);
		controlPointAnimator.setDuration(animationDuration);
		// Use the current position as start point
		controlPointAnimator.addUpdateListener(new BezierAnimator(this, targetPoint.x, targetPoint.y, x, y,
				lambda));

		if (animationListener != null) {
			controlPointAnimator.addListener(animationListener);
		}

		controlPointAnimator.start();

		// The new target is recorded as soon as the animation starts. A call made before it
		// finishes starts from this point, not from where the curve currently is.
		targetPoint = new PointF(x, y);
	}

	/**
	 * Sets the control point immediately, without animation, and redraws the
	 * curve
	 * 
	 * @param x
	 *            X position the curve passes through
	 * @param y
	 *            Y position the curve passes through
	 * @param lambda
	 *            The quadratic control position of the curve (0-1)
	 */
	public void updateControlPoint(float x, float y, double lambda) {
		// startPoint and endPoint come from onSizeChanged, so this must not run before the view
		// has a size.
		float[] controlPoint = computeControlPoint(startPoint.x, startPoint.y,
				x, y, endPoint.x, endPoint.y, lambda);

		this.controlPoint = new PointF(controlPoint[0], controlPoint[1]);

		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		if (startPoint == null || endPoint == null)
			return;

		// The path is reused each frame. It runs up the right edge to the top centre, then curves
		// to the bottom centre, and close() returns to the bottom-right corner, so the area right
		// of the curve is filled.
		path.reset();

		// Start at bottom right
		path.moveTo(bounds.right, bounds.bottom);
		// go all the way at top right
		path.lineTo(bounds.right, bounds.top);
		// and then to the start point
		path.lineTo(startPoint.x, startPoint.y);

		float controlX, controlY;
		// If the control point is unset set a default value
		if (controlPoint == null) {
			// The midpoint of start and end makes the quad a straight line.
			controlX = (endPoint.x + startPoint.x) / 2;
			controlY = (endPoint.y + startPoint.y) / 2;
		} else {
			controlX = controlPoint.x;
			controlY = controlPoint.y;
		}

		// Curve to end point
		path.quadTo(controlX, controlY, endPoint.x, endPoint.y);

		// Close back to bottom right corner
		path.close();

		canvas.drawPath(path, paint);

		// The fill is drawn before super.draw, so anything View.draw paints, such as a background,
		// lands over it.
		super.draw(canvas);
	}

	public int getAnimationDuration() {
		return animationDuration;
	}

	/**
	 * Returns only the bc_paddingBottom value, not the View's own padding. The default passed in
	 * initAttributes is this field, which is still 0 at that point.
	 */
	@Override
	public int getPaddingBottom() {
		return paddingBottom;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		startPoint = new PointF(w / 2, 0);
		// Both points sit at the horizontal centre; the end is raised by paddingBottom so the
		// curve ends at the bottom of bounds.
		endPoint = new PointF(w / 2, h - paddingBottom);
		bounds = new RectF(0, 0, w, h - paddingBottom);
		targetPoint = new PointF(bounds.centerX(), bounds.centerY());

		// Laid out along y over the bounds height, then rotated 90 degrees about the origin so the
		// colors change along x. MIRROR repeats it back and forth past that span.
		gradient = new LinearGradient(0, 0, 0, bounds.height(), startColor,
				endColor, Shader.TileMode.MIRROR);

		// Rotate gradient
		Matrix m = new Matrix();
		m.setRotate(90);
		gradient.setLocalMatrix(m);

		paint.setShader(gradient);
	}

	public void setAnimationListener(Animator.AnimatorListener listener) {
		animationListener = listener;
	}

	/**
	 * Affects only animations started after the call.
	 */
	public void setAnimationDuration(int animationDuration) {
		this.animationDuration = animationDuration;
	}

	/**
	 * Only sets controlPoint and does not invalidate. startPoint and endPoint are read on every
	 * call, so a resize during an animation uses the new ends.
	 */
	abstract class BezierUpdateListener implements ValueAnimator.AnimatorUpdateListener {
		float startX;
		float endX;
		float endY;
		float startY;
		double lambda;

		public BezierUpdateListener(float startX, float startY, float endX,
				float endY, double controlLambda) {
			this.startX = startX;
			this.endX = endX;
			this.endY = endY;
			this.startY = startY;
			this.lambda = controlLambda;
		}

		/*
		 * Interpolates the point the curve passes through and updates the
		 * control point for the given animation fraction
		 */
		public void updateControlPoint(float fraction) {
			// Linear interpolation of the through-point: from (100, 200) to (300, 400), fraction
			// 0.5 gives (200, 300).
			float x = startX + (endX - startX) * fraction;
			float y = startY + fraction * (endY - startY);
			float[] controlPoint = computeControlPoint(startPoint.x,
					startPoint.y, x, y, endPoint.x, endPoint.y,
					lambda);

			BezierCurve.this.controlPoint = new PointF(controlPoint[0],
					controlPoint[1]);
		}
	}

}
