package com.obnebex.music.tune.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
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
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.obnebex.music.tune.resources.StyleableAttributes;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

public class SineWave extends View {

	/**
	 * Handler for the tick-by-tick running of the timer
	 * 
	 */
	public Handler tickHandler = new TickHandler(
			new WeakReference<SineWave>(this));

	/**
	 * Timer for the flowing motion
	 */
	private Timer timer;

	/**
	 * A sinusoidal wave that flows over the tuner
	 */
	private Path path;

	/**
	 * Paint used to fill the wave
	 * 
	 */
	private Paint paint;

	/**
	 * Gradient shader of the wave
	 */
	private Shader gradient;

	/**
	 * Start and end points for the wave
	 */
	private PointF startPoint;
	private PointF endPoint;

	/**
	 * Color bounds of the gradient
	 */
	private int startColor;
	private int endColor;

	private Animator.AnimatorListener animationListener;

	// Wave animation variables
	private static float waveDirection = -1;
	/**
	 * Also static, yet each new instance replaces it in initAttributes.
	 */
	private static AtomicBoolean directionFlag;
	AtomicBoolean timerActive;
	private int height;
	private int width;

	/**
	 * The bounds of the canvas area to be drawn
	 */
	private RectF bounds = new RectF();

	float amplitude;
	private float waveCount = 2;

	/**
	 * Class constructor taking only a context. Use this constructor to create
	 * {@link SineWave} objects from your own code.
	 * 
	 * @param context
	 *            an Android {@link Context}
	 */
	public SineWave(Context context) {
		super(context, null);
		initAttributes(null);
	}

	/**
	 * Class constructor taking only a context and an attribute set. This
	 * constructor is used by the layout engine to construct a
	 * {@link SineWave} from a set of XML attributes.
	 * 
	 * @param context
	 *            an Android {@link Context}
	 * @param attrs
	 *            An attribute set which can contain the BezierCurve
	 *            attributes
	 */
	public SineWave(Context context, AttributeSet attrs) {
		super(context, attrs, -1);
		initAttributes(attrs);
	}

	/**
	 * Constructs a {@link SineWave} object from a set of XML attributes and a
	 * default style.
	 * 
	 * @param context
	 *            an Android {@link Context}
	 * @param attrs
	 *            an attribute set for the view
	 * @param defStyle
	 *            a style resource
	 */
	public SineWave(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	/**
	 * Returns the x for a row: rest + direction * sin(2*pi*waveCount*row/height) * rest * amplitude,
	 * so waveCount is full periods over the height. With height 400, row 50 and waveCount 2,
	 * sin(pi/2) = 1. Then rest 200, amplitude 0.5 and direction -1 give 100.
	 */
	private int sampleWave(int row, int rest, int height) {
		return (int) (waveDirection
				* Math.sin(row * (2 * Math.PI / height * waveCount)) * (rest * amplitude) + rest);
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

			} finally {
				array.recycle();
			}
		}

		timerActive = new AtomicBoolean();
		directionFlag = new AtomicBoolean();

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		path = new Path();
		timer = new Timer();
		// The timer runs from construction, before the view has a size; draw skips until
		// onSizeChanged sets the points.
		startTimer();
	}

	/**
	 * Stops the timer and animates the wave to a flat line
	 */
	public void startAnimation() {
		// Passes the current direction and 0 to one listener and animates amplitude to 0 in
		// another, both over 300 ms. With either at 0, sampleWave returns width/2, a straight
		// vertical line.
		stopTimer();

		ValueAnimator directionAnimator = ValueAnimator.ofFloat(0, 1);
		directionAnimator.addUpdateListener(new SineWaveValueAnimator(this, waveDirection, 0));

		ValueAnimator amplitudeAnimator = ValueAnimator
				.ofFloat(amplitude, 0);
		amplitudeAnimator.addUpdateListener(new SineWaveFrameListener(this));

		AnimatorSet set = new AnimatorSet();
		set.playTogether(directionAnimator, amplitudeAnimator);
		set.setDuration(300);

		if (animationListener != null) {
			set.addListener(animationListener);
		}

		set.start();
	}

	protected void startTimer() {
		timerActive.set(true);

		// A cancelled java.util.Timer cannot be rescheduled, so each start creates a new one. The
		// task runs at once and then every 400 ms.
		timer = new Timer();
		timer.scheduleAtFixedRate(new WaveTimerTask(this), 0, 400);
	}

	@Override
	public void draw(Canvas canvas) {

		if (startPoint == null || endPoint == null)
			return;

		path.reset();

		// Move path to the beginning points
		path.moveTo(bounds.right, bounds.bottom);

		// Line to the top
		path.lineTo(bounds.right, bounds.top);
		path.lineTo(startPoint.x, startPoint.y);

		int centerX = width / 2;

		// One vertex per pixel row, down from the top centre; close() returns to the bottom-right
		// corner so the area right of the wave is filled.
		for (int h = 0; h < height; h++) {
			path.lineTo(sampleWave(h, centerX, height), h);
		}

		// Close back to start point
		path.close();

		canvas.drawPath(path, paint);

		super.draw(canvas);
	}

	protected void stopTimer() {

		timerActive.set(false);

		// purge drops the cancelled tasks from the timer's queue.
		timer.cancel();
		timer.purge();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		timer.cancel();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Nothing here restarts the timer on reattach; setEnabled(true) does.
		super.onDetachedFromWindow();

		stopTimer();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		startPoint = new PointF(w / 2, 0);
		endPoint = new PointF(w / 2, h);
		bounds = new RectF(0, 0, w, h);

		width = w;
		height = h;

		gradient = new LinearGradient(0, 0, 0, bounds.height(), startColor,
				endColor, Shader.TileMode.MIRROR);

		// Rotate gradient
		Matrix m = new Matrix();
		// The same rotation as in BezierCurve: colors change along x, mirrored past the height
		// span.
		m.setRotate(90);
		gradient.setLocalMatrix(m);
		paint.setShader(gradient);
	}

	public void setAmplitudeFactor(float amplitudeFactor) {
		// Animates from the current amplitude over 300 ms. At 1 the wave reaches both side edges,
		// since the offset is scaled by half the width.
		ValueAnimator anim = ValueAnimator.ofFloat(amplitude, amplitudeFactor);
		anim.addUpdateListener(new SineWaveUpdateListener(this));

		anim.setDuration(300);
		anim.start();

	}

	public void setAnimationListener(Animator.AnimatorListener listener) {
		animationListener = listener;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		// The timer thread is stopped when the view is disabled

		if (!enabled) {
			stopTimer();
		} else if (!timerActive.get()) {
			startTimer();
		}
	}

	abstract static class WaveDirectionListener implements
			ValueAnimator.AnimatorUpdateListener {

		float fromValue;
		float toValue;

		public WaveDirectionListener(float fromValue, float toValue) {
			this.fromValue = fromValue;
			this.toValue = toValue;
		}

		public void updateDirection(float value) {
			// Equals from + (to - from) * value. From -1 to 1 at 0.25 gives -0.5, and value 1
			// gives exactly toValue.
			waveDirection = ((fromValue - toValue) * value - fromValue) * -1f;
		}
	}

	static class TickHandler extends Handler {
		WeakReference<SineWave> owner;

		public TickHandler(WeakReference<SineWave> owner) {
			super();
			this.owner = owner;
		}

		/**
		 * Alternates the target between -1 and 1. Since && binds tighter than ||, it returns 1 at
		 * exactly -1, or while the last target was 1 and has not been reached. At 0 and otherwise
		 * it returns -1. directionFlag records whether 1 was chosen.
		 */
		public float nextDirection() {
			if (waveDirection == 0) {
				directionFlag.set(false);
				return -1;

			} else if (waveDirection == -1 || waveDirection != 1
					&& directionFlag.get()) {
				directionFlag.set(true);
				return 1;

			} else {
				directionFlag.set(false);
				return -1;
			}
		}

		@Override
		public void handleMessage(Message msg) {

			// Animate the wave towards the next direction
			if (owner.get() != null) {
				ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
				// 350 ms is shorter than the 400 ms timer period, so each swing ends before the
				// next tick.
				anim.setDuration(350);
				anim.addUpdateListener(new SineWaveHolderAnimator(this, waveDirection,
						nextDirection()));
				anim.start();
			}
		}
	}
}
