/*
 * Draws an indeterminate progress bar as a faint full-width track, a fading shadow below it, and a
 * run of segments, each half the width of the one before, that slide as a looping animator moves
 * from 1 to 2. Style attributes are read once in the constructor and fix the color, bar height and
 * gap between segments. Layout sets the animation duration and segment count from the view's width
 * in density-independent pixels. Attaching or becoming visible starts the animator, detaching or
 * hiding cancels it, and nothing is drawn while it is not running.
 */
package com.obnebex.common.view.progressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.obnebex.common.R;

public class ButteryProgressBar extends View {

	private static class ExponentialInterpolator implements Interpolator {
		@Override
		public float getInterpolation(float t) {
			// Maps 0 to 0 and 1 to 1 on a rising curve, so segments start slowly and then speed
			// up; for example 0.5 gives about 0.414.
			return (float) Math.pow(2, t) - 1;
		}
	}

	private static int withAlpha(int color, byte alpha) {
		return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
	}

	private final Paint barPaint=new Paint();
	private final Paint trackPaint=new Paint();

	private final int barColor;
	private final int barHeight;

	private final ValueAnimator animator;

	private final GradientDrawable gradient;

	private final float density;
	private final int detentWidth;
	private int detentCount;

	public ButteryProgressBar(Context context) {
		this(context, null);
	}

	public ButteryProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		density=context.getResources().getDisplayMetrics().density;

		final TypedArray ta=context.obtainStyledAttributes(attrs, R.styleable.ButteryProgressBar);
		try {
			barColor=ta.getColor(R.styleable.ButteryProgressBar_barColor,
					context.getResources().getColor(android.R.color.holo_blue_light));
			barHeight=ta.getDimensionPixelSize(R.styleable.ButteryProgressBar_barHeight,
					Math.round(density*2));
			detentWidth=ta.getDimensionPixelSize(R.styleable.ButteryProgressBar_detentWidth,
					Math.round(density*3));
		} finally {
			ta.recycle();
		}

		animator=new ValueAnimator();
		animator.setFloatValues(1f, 2f);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setInterpolator(new ExponentialInterpolator());
		animator.addUpdateListener(new AnimatorRepaintListener(this));

		barPaint.setColor(barColor);
		gradient=new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
				(barColor&0x00ffffff)|0x22000000, 0x00000000});
		trackPaint.setColor(withAlpha(barColor, (byte)0x26)); // about 15% opacity
	}

	private void startAnimation() {
		// Keeps a hidden bar from animating when it is attached; onVisibilityChanged starts the
		// animator later.
		if (getVisibility()!=VISIBLE) {
			return;
		}
		animator.start();
	}

	private void stopAnimation() {
		animator.cancel();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAnimation();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAnimation();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!animator.isStarted()) {
			return;
		}
		final float t=(float)animator.getAnimatedValue();
		final int w=getWidth();
		canvas.drawRect(0, 0, w, barHeight, trackPaint);
		gradient.draw(canvas);
		// dt is w>>(detentCount-1) and shifts every segment left; for example w=1080 with 5
		// detents gives 1080>>4=67.
		final int dt=w>>(detentCount-1);
		// each detent covers half the width of the previous one, scaled by the animation value
		for (int i=0; i<detentCount; ++i) {
			// Segment i spans from w/2^(i+1)*t to twice that, less dt, with detentWidth left as a
			// gap. The first segment instead runs to w+dt so it reaches the right edge. With
			// w=1080 and t=1, segment 1 spans 270 to 540 and is drawn from 203+detentWidth to 473.
			final float x1=(w>>(i+1))*t;
			final float x2=i==0 ? w+dt : x1*2;
			canvas.drawRect(x1+detentWidth-dt, 0, x2-dt, barHeight, barPaint);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (changed) {
			final int w=getWidth();
			gradient.setBounds(0, barHeight, w, getHeight()-barHeight);
			// f is the width in dp relative to 300dp. For example, 360dp gives f=0.2, a duration
			// of (0.06+1)*500=530 ms, and a detentCount of (int)5.1=5.
			final float f=w/density/300f-1;
			animator.setDuration((int)((f*0.3f+1)*500));
			detentCount=(int)((f*0.1f+1)*5);
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (visibility==VISIBLE) {
			startAnimation();
		} else {
			stopAnimation();
		}
	}
}
