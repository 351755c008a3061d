/*
 * Draws a horizontal tuning scale of 21 dots, one every 5 cents from -50 to +50, with labels under
 * four of them. onSizeChanged fixes the bounds and lays out every dot position, so draw and
 * getExactPositionOfCents rely on a size having been set. setCents maps a cents value to a dot
 * index and starts a short fade of the white highlight paint, which draw advances frame by frame
 * by invalidating itself until the fade ends.
 */
package com.obnebex.music.tune.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Transformation;

import com.obnebex.music.tune.util.ImageUtil;
import com.obnebex.music.tune.resources.StyleableAttributes;

import java.util.HashMap;
import java.util.Map;

public class CentBar extends View {

	/**
	 * Keys are dot indices, so index 0 is -50 cents, 5 is -25, 15 is +25 and 20 is +50; the centre
	 * index 10 has no label.
	 */
	private static Map<Integer, String> centLabels;

	/*
	 * Tick positions on the bar
	 */
	private float[] tickPositions;

	/*
	 * Radius parameters, converted from dp
	 */
	private float centerRadius = ImageUtil.dpToPx(5.6666665F, getResources());
	private float smallTickRadius = ImageUtil.dpToPx(1.7000002F, getResources());
	private float largeTickRadius = ImageUtil.dpToPx(2.8333333F, getResources());
	private float centerHighlightRadius = ImageUtil.dpToPx(3.966667F,
			getResources());
	private float centerPadding = 30.0F;
	private float trackWidth;

	private RectF bounds;

	// Painting tools
	private Paint centerPaint;
	private Paint tickPaint;
	private Paint textPaint;
	AlphaAnimation fadeInAnimation;
	private AlphaAnimation fadeOutAnimation;
	Transformation transformation;

	// 0 - 10 - 20
	int currentIndex = 10;
	int targetIndex;
	private double cents;

	// Labels of the ticks, keyed by tick index
	static {
		centLabels = new HashMap<Integer, String>();
		centLabels.put(0, "-50");
		centLabels.put(5, "-25");
		centLabels.put(15, "25");
		centLabels.put(20, "50");
	}

	private OnViewMeasuredListener measuredListener;

	public CentBar(Context context) {
		super(context);

		initAttributes(null);
	}

	public CentBar(Context context, AttributeSet attr) {
		super(context, attr);

		initAttributes(attr);
	}

	public CentBar(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);

		initAttributes(attr);
	}

	/*
	 * Returns the X position of the tick on the view based on its index
	 */
	private float getTickX(int index) {
		// There is no range check, so an index outside 0..20 throws
		// ArrayIndexOutOfBoundsException.
		return tickPositions[index];
	}

	/*
	 * Lays out the ticks in a horizontal line across the view
	 */
	private void layoutTicks() {
		float radius;
		// The free track length left after the four large dots, the sixteen small dots and the
		// centre dot is split into 20 equal steps. For example, trackWidth 440, large 8, small 5
		// and centre 17 give (440 - 32 - 80 - 17) / 20 = 15.55.
		float gap = trackWidth - (largeTickRadius * 4) - (smallTickRadius * 16)
				- centerRadius;
		gap /= 20;

		// Positions are measured outward from the centre: each dot sits half the centre radius
		// plus one gap per index step away from index 10.
		for (int i = 0; i < 21; i++) {
			radius = smallTickRadius;

			if (i % 5 == 0) {
				radius = largeTickRadius;
			}

			if (i == 10) {
				tickPositions[i] = bounds.centerX();
			} else if (i > 10) {
				tickPositions[i] = bounds.centerX() + (centerRadius / 2f)
						+ (gap * (i - 10)) + (radius / 2f);
			} else if (i < 10) {
				tickPositions[i] = bounds.centerX() - (centerRadius / 2f)
						- (gap * (10 - i)) + (radius / 2f);
			}
		}
	}

	/*
	 * Draw the labels of the bar
	 */
	private void drawLabels(Canvas canvas) {
		float x;
		String label;
		Rect textBounds;

		for (Map.Entry<Integer, String> entry : centLabels.entrySet()) {
			x = getTickX(entry.getKey());

			textBounds = new Rect();
			label = entry.getValue();
			textPaint.getTextBounds(label, 0, label.length(), textBounds);

			// The label is shifted left by half its measured width so that it is centred under its
			// dot.
			canvas.drawText(label, x - (Math.abs(textBounds.width()) / 2),
					bounds.centerY() + ImageUtil.dpToPx(20, getResources()),
					textPaint);
		}
	}

	/*
	 * Rounds the number to the nearest multiple of step
	 */
	int quantize(double number, int step) {
		// Math.round rounds halves upward, so quantize(12, 5) is 10, quantize(-12.5, 5) is -10 and
		// quantize(12.5, 5) is 15.
		return (int) Math.round(number / step) * step;
	}

	/*
	 * Initialize the view
	 */
	private void initAttributes(AttributeSet attr) {
		// An alpha of 102 makes the dots and labels 40% opaque white unless the cb_color attribute
		// overrides it.
		int color = Color.argb(102, 255, 255, 255);
		if (attr != null) {
			TypedArray array = getContext().getTheme().obtainStyledAttributes(
					attr, StyleableAttributes.CentBar, 0, 0);

			try {
				// The 30 px field default holds only when no attributes are given; with attributes
				// the fallback becomes 10 dp.
				centerPadding = array
						.getDimension(
								StyleableAttributes.CentBar_cb_centerPadding,
								ImageUtil.dpToPx(10, getResources()));
				color = array.getColor(StyleableAttributes.CentBar_cb_color,
						color);
			} finally {
				array.recycle();
			}
		}

		tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		tickPaint.setStyle(Paint.Style.FILL);

		tickPaint.setColor(color);

		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setStyle(Paint.Style.FILL);
		centerPaint.setColor(Color.WHITE);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(color);
		textPaint.setTextSize(ImageUtil.dpToPx(11.666667F, getResources()));

		transformation = new Transformation();
		fadeOutAnimation = new AlphaAnimation(1, 0);
		fadeInAnimation = new AlphaAnimation(0, 1);

		fadeOutAnimation.setDuration(150);
		fadeInAnimation.setDuration(150);

		tickPositions = new float[21];

		fadeOutAnimation.setAnimationListener(new CentBarAnimationListener(this));
	}

	@Override
	public void draw(Canvas canvas) {

		// The centre dot is drawn white only while the current index is the centre, and in the
		// tick colour otherwise.
		canvas.drawCircle(bounds.centerX(), bounds.centerY(), centerRadius,
				(currentIndex == 10 ? centerPaint : tickPaint));

		float x, radius;
		for (int i = 0; i < tickPositions.length; i++) {
			if (i == 10)
				continue;

			x = tickPositions[i];
			radius = this.smallTickRadius;

			if (i % 5 == 0) {
				radius = this.largeTickRadius;
			}

			canvas.drawCircle(x, bounds.centerY(), radius, tickPaint);
		}

		if (currentIndex != 10) {
			canvas.drawCircle(getTickX(currentIndex), bounds.centerY(),
					centerHighlightRadius, centerPaint);
		}

		// Both fades write into the shared transformation and centerPaint. invalidate keeps
		// scheduling frames until the running fade reports that it has ended.
		if (fadeOutAnimation.hasStarted() && !fadeOutAnimation.hasEnded()) {
			fadeOutAnimation.getTransformation(System.currentTimeMillis(),
					transformation);

			centerPaint.setAlpha((int) (transformation.getAlpha() * 255f));

			invalidate();
		}

		if (fadeInAnimation.hasStarted() && !fadeInAnimation.hasEnded()) {
			fadeInAnimation.getTransformation(System.currentTimeMillis(),
					transformation);

			centerPaint.setAlpha((int) (transformation.getAlpha() * 255f));

			invalidate();
		}

		drawLabels(canvas);

		super.draw(canvas);
	}

	/**
	 * Returns the X position of the current cents
	 * 
	 * @return the X position on the bar
	 */
	public double getExactPositionOfCents() {
		double rightX = getTickX(20);
		double leftX = getTickX(0);

		// Interpolates linearly between the outermost dots. For example, 0 cents lands midway and
		// +25 cents lands three quarters of the way from dot 0 to dot 20.
		return leftX + ((rightX - leftX) * ((cents + 50) / 100d));
	}

	public OnViewMeasuredListener getOnViewMeasuredListener() {
		return measuredListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int suggestedMinimumWidth = 500;
		int suggestedMinimumHeight = 120;

		// resolveSize uses 500 x 120 px unless the parent's measure spec forces or limits the
		// size.
		this.setMeasuredDimension(View.resolveSize(suggestedMinimumWidth,
				widthMeasureSpec),
				View.resolveSize(suggestedMinimumHeight, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		bounds = new RectF(0, 0, w, h);

		// centerPadding is removed from both sides of the full width.
		trackWidth = bounds.right - (centerPadding * 2);

		layoutTicks();

		// Callback for the listeners
		if (measuredListener != null) {
			// Called after layoutTicks, so a listener can already read valid tick positions
			// through getExactPositionOfCents.
			measuredListener.onViewMeasured(this);
		}
	}

	public void setCents(double value) {
		cents = value;
		// Each index step is 5 cents, offset by 10. For example, 12 cents quantizes to 10, giving
		// index 12. Values below -52.5 or at +52.5 and above give indices outside 0..20.
		targetIndex = quantize(value, 5) / 5 + 10;

		// Fade out the highlight when the index changes
		if (currentIndex != targetIndex) {
			fadeOutAnimation.start();
			// Calling getTransformation right after start records the current time as the fade's
			// start time, so that draw measures its progress from this moment.
			fadeOutAnimation.getTransformation(System.currentTimeMillis(),
					transformation);
		}

		invalidate();
	}

	public void setOnViewMeasuredListener(OnViewMeasuredListener listener) {
		measuredListener = listener;
	}

	public interface OnViewMeasuredListener {
		void onViewMeasured(View sender);
	}
}
