/*
 * Draws a horizontal tuning bar of 21 tick slots across the view's width, with outer and quarter
 * ticks, cent labels and a white indicator dot, and fades that dot between slots as the deviation
 * changes. onSizeChanged fills the slot positions that draw, drawLabels and
 * getExactPositionOfCents read, so these need a laid-out view. setCents turns cents into a slot
 * index and starts a fade-out. draw advances both fades from the clock and redraws, and when the
 * fade-out ends the dot jumps to the pending slot and fades in.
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
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.obnebex.music.tune.resources.StyleableAttributes;
import com.obnebex.music.tune.util.ImageUtil;

import java.util.HashMap;
import java.util.Map;

public class WatchCentBar extends View {
  /**
   * Keys are slot indices, not cents: slot = cents / 5 + 10, so slot 5 is -25 cents and slot 15 is
   * +25.
   */
  private static Map<Integer, String> centLabels = new HashMap<Integer, String>();

  /**
   * Field initializers run after the View constructor, so getResources() is ready to convert these
   * dp sizes to pixels.
   */
  final private float centerGap = ImageUtil.dpToPx(17f / 3, getResources());
  final private float smallTickRadius = ImageUtil.dpToPx(1.7000002f, getResources());
  final private float largeTickRadius = ImageUtil.dpToPx(8.5f / 3, getResources());
  final private float indicatorRadius = ImageUtil.dpToPx(3.966667f, getResources());

  private float trackWidth;
  /**
   * Used as raw pixels when no attributes are given; with attributes it defaults to 10dp.
   */
  private float padding = 30;
  private RectF bounds;

  private Paint tickPaint;
  private Paint indicatorPaint;
  private Paint textPaint;

  private float[] positions;
  private double cents;
  private AlphaAnimation fadeOut;
  AlphaAnimation fadeIn;
  /**
   * Both fades share this one Transformation, and each read overwrites it.
   */
  Transformation transformation;
  private OnViewMeasuredListener listener;

  static {
    centLabels.put(0, "-50");
    centLabels.put(5, "-25");
    centLabels.put(15, "25");
    centLabels.put(20, "50");
  }

  public WatchCentBar(Context context) {
    super(context);
    initAttributes(null);
  }

  public WatchCentBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(attrs);
  }

  public WatchCentBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAttributes(attrs);
  }

  private float positionAt(int i) {
    return positions[i];
    
  }

  private void computePositions() {
    // The space left after the tick radii and the centre gap is split into 20 equal steps, giving
    // 21 slots. Example: trackWidth 440, large 8, small 5 and gap 16 leave 440-32-80-16 = 312, a
    // step of 15.6.
    float tickSpace = trackWidth - 4*largeTickRadius - 16*smallTickRadius - centerGap;

    final int STEPS = 20;
    float step = tickSpace / STEPS;
    float tickRadius;
    for (int i = 0; i < STEPS + 1; i++) {
      tickRadius = smallTickRadius;
      if (i % 5 == 0) {
        tickRadius = largeTickRadius;
      }
      // Slot 10 sits exactly at the centre. Other slots are offset outward from the gap edges by
      // whole steps, plus half their own tick radius on either side.
      if (i == STEPS/2) {
        positions[i] = bounds.centerX();
      } else if (i > STEPS/2) {
        positions[i] = bounds.centerX() + centerGap / 2 + (i-STEPS/2)*step + tickRadius/2;
      } else if (i < STEPS/2) {
        positions[i] = bounds.centerX() - centerGap / 2 - (STEPS/2-i)*step + tickRadius/2;
      }
    }
  }

  private void drawLabels(Canvas canvas) {
    for (Map.Entry<Integer, String> entry : centLabels.entrySet()) {
      float pos = positionAt(entry.getKey());
      Rect textBounds = new Rect();
      String label = entry.getValue();

      textPaint.getTextBounds(label, 0 , label.length(), textBounds);
      // The label is centred on its tick by its measured width, with the baseline 20dp below the
      // bar's middle.
      canvas.drawText(label, pos - Math.abs(textBounds.width()) / 2,
          this.bounds.centerY() + ImageUtil.dpToPx(20, getResources()), textPaint);
    }
  }

  private void initAttributes(AttributeSet attrs) {
    int textColor = Color.argb(102, 255, 255, 255);
    if (attrs != null) {
      TypedArray array = getContext().getTheme()
          .obtainStyledAttributes(attrs, StyleableAttributes.CentBar, 0, 0);

      try {
        padding = array.getDimension(StyleableAttributes.CentBar_cb_centerPadding, ImageUtil.dpToPx(10, getResources()));
        textColor = array.getColor(StyleableAttributes.CentBar_cb_color, textColor);
      } finally {
        // Recycled in finally so the styled attribute array is released even if a lookup throws.
        array.recycle();
      }
    }

    tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    tickPaint.setStyle(Paint.Style.FILL);
    tickPaint.setColor(textColor);

    indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    indicatorPaint.setStyle(Paint.Style.FILL);
    indicatorPaint.setColor(Color.WHITE);

    textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setColor(textColor);
    textPaint.setTextSize(ImageUtil.dpToPx(35f / 3, getResources()));

    transformation = new Transformation();
    fadeOut = new AlphaAnimation(1, 0);
    fadeIn = new AlphaAnimation(0, 1);
    fadeOut.setDuration(150);
    fadeIn.setDuration(150);

    positions = new float[21];

    fadeOut.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {}

      @Override
      public void onAnimationEnd(Animation animation) {
        // The indicator moves to the latest tick and fades back in.
        currentPosition = newPosition;
        fadeIn.start();
        // Calling getTransformation right after start sets the fade-in's start time to now and
        // marks it started, so draw treats it as running.
        fadeIn.getTransformation(System.currentTimeMillis(), transformation);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {}
    });
  }

  /**
   * Math.round rounds halves up: 12.5 with step 5 gives 15, and -12.5 gives -10.
   */
  int roundToStep(double value, int step) {
    return (int) Math.round(value / step) * step;
  }
  /**
   * Slot the indicator moves to when the current fade-out ends. setCents overwrites it even
   * mid-fade, so the latest value wins.
   */
  int newPosition;
  int currentPosition = 10; // Current position index of the indicator (not in cents)

  @Override
  public void draw(Canvas canvas) {
    for (int i = 0; i < positions.length; i++) {
      // Only the outer and quarter slots are drawn. Each is a multiple of 5, so each gets the
      // large radius.
      if (i == 0 || i == 20 || i == 15 || i == 5) {
        float radius;
        radius = smallTickRadius;
        if (i % 5 == 0) {
          radius = largeTickRadius;
        }
        canvas.drawCircle(positionAt(i), bounds.centerY(), radius, tickPaint);
      }
    }

    // The dot appears only at the outer slots, that is when the rounded deviation is ±50 cents.
    if (currentPosition == 0 || currentPosition == 20) {
      canvas.drawCircle(positionAt(currentPosition), bounds.centerY(), indicatorRadius, indicatorPaint);
    }

    // While a fade runs, its alpha is read from the wall clock and invalidate schedules another
    // frame. The new alpha reaches the dot on the next draw. When the fade-out ends, this read
    // fires the listener that swaps slots.
    if (fadeOut.hasStarted() && !fadeOut.hasEnded()) {
      fadeOut.getTransformation(System.currentTimeMillis(), transformation);
      indicatorPaint.setAlpha((int)(255 * transformation.getAlpha()));
      invalidate();
    }
    if (fadeIn.hasStarted() && !fadeIn.hasEnded()) {
      fadeIn.getTransformation(System.currentTimeMillis(), transformation);
      indicatorPaint.setAlpha((int)(255 * transformation.getAlpha()));
      invalidate();
    }

    drawLabels(canvas);

    super.draw(canvas);
  }

  public double getExactPositionOfCents() {
    // Map cents (-50..50) linearly onto the span between the outer ticks
    double right = positionAt(20);
    double left = positionAt(0);
    // Example: 25 cents gives left plus 0.75 of the span. Values beyond ±50 land outside the outer
    // ticks.
    return (right - left) * ((cents + 50) / 100) + left;

  }

  public OnViewMeasuredListener getOnViewMeasuredListener() {
    return listener;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    final int DESIRED_WIDTH = 500;
    final int DESIRED_HEIGHT = 120;
    // resolveSize asks for 500 by 120 pixels, but yields to an exact spec and caps at an at-most
    // limit.
    int widthSize = View.resolveSize(DESIRED_WIDTH, widthMeasureSpec);
    int heightSize = View.resolveSize(DESIRED_HEIGHT, heightMeasureSpec);

    setMeasuredDimension(widthSize, heightSize);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    bounds = new RectF(0, 0, w, h);
    // Positions are absolute pixel x values, so they are recomputed on every size change.
    trackWidth = bounds.right - 2 * padding;
    computePositions();
    // Notify the listener once the tick positions are known
    if (listener != null) {
      listener.onViewMeasured(this);
    }
  }

  public void setCents(double cents) {
    this.cents = cents;
    // Example: -12 cents rounds to -10, and dividing by 5 gives -2, so slot 8.
    newPosition = roundToStep(cents, 5) / 5 + 10;

    // The fade starts only when the indicator would move to a different tick, and a running fade
    // is not restarted.
    if (currentPosition != newPosition && !(fadeOut.hasStarted() && !fadeOut.hasEnded())) {
      fadeOut.start();
      fadeOut.getTransformation(System.currentTimeMillis(), transformation);
    }
    invalidate();
  }

  public void setOnViewMeasuredListener(OnViewMeasuredListener listener) {
    this.listener = listener;
  }

  /**
   * The callback runs from onSizeChanged once the tick positions are filled.
   */
  public interface OnViewMeasuredListener {
    public void onViewMeasured(View view);
  }
}
