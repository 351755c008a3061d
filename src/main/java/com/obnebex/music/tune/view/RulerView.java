/*
 * Draws a row of evenly spaced vertical ticks, one of them taller and thicker as the marked one.
 * Tick x positions are computed only in onSizeChanged, from the view width, the margin and the
 * marker count, and stored both for drawing and for readers of getMarkerPosition. After computing
 * them it notifies the registered OnViewMeasuredListener, so a listener can place things against
 * the ticks once the positions exist. Margin and marker count must be set before the size change
 * for the positions to reflect them.
 */
package com.obnebex.music.tune.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import com.obnebex.music.tune.resources.ColorRes;
import com.obnebex.music.tune.util.ImageUtil;

public class RulerView extends View {

    private RectF bounds = new RectF();
    private float margin;
    private Paint markerPaint;
    private Paint markedPaint;
    /**
     * Default of 18 ticks; setMarkerCount replaces both this count and the positions array.
     */
    private int markerCount = 18;
    private int markerStroke;
    private int markedStroke;
    /**
     * Index of the emphasised tick; onDraw compares it with each tick index, so a value outside
     * 0..markerCount-1 marks none.
     */
    private int markedPosition = 10;
    /**
     * Tick x offsets in this view's own coordinates; all zero until the next onSizeChanged fills
     * them.
     */
    private float[] markerPositions;
    protected OnViewMeasuredListener listener;

    public RulerView(Context context) {
        super(context);
        markerStroke = ImageUtil.dpToPx(1.66666F, getResources());
        markedStroke = ImageUtil.dpToPx(3.33333F, getResources());
        markerPositions = new float[this.markerCount];
        initPaints();
    }

    private void initPaints() {
        this.markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.markerPaint.setColor(getContext().getResources().getColor(ColorRes.material_primary));
        this.markerPaint.setStrokeWidth(this.markerStroke);
        this.markedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.markedPaint.setColor(getContext().getResources().getColor(ColorRes.material_text_overlay));
        this.markedPaint.setStrokeWidth(this.markedStroke);
    }

    /**
     * Index must be below markerCount, otherwise the array access throws.
     */
    public float getMarkerPosition(int index) {
        return this.markerPositions[index];
    }

    public float getMargin() {
        return this.margin;
    }

    public int getMarkedPosition() {
        return this.markedPosition;
    }

    public int getMarkerCount() {
        return this.markerCount;
    }

    public OnViewMeasuredListener getOnViewMeasuredListener() {
        return this.listener;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < this.markerCount; i++) {
            float x = this.markerPositions[i];
            float y1;
            float y2;
            Paint paint;
            // The marked tick runs from the top edge down to 11.33dp, while the others span 1.33dp
            // to 8.66dp, so it sticks out above and below them.
            if (i == this.markedPosition) {
                y1 = 0.0F;
                y2 = ImageUtil.dpToPx(11.33333F, getResources());
                paint = this.markedPaint;
            } else {
                y1 = ImageUtil.dpToPx(1.3333349F, getResources());
                y2 = ImageUtil.dpToPx(8.66666F, getResources());
                paint = this.markerPaint;
            }

            canvas.drawLine(x, y1, x, y2, paint);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Width takes whatever size the parent's spec gives; height asks for 20dp and lets the
        // spec cap or fix it.
        int h = resolveSize(ImageUtil.dpToPx(20.0F, getResources()), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.bounds = new RectF(0.0F, 0.0F, w, h);
        // Spread the markers at a whole-pixel spacing between the margins.
        float spacing = (this.bounds.width() - this.margin * 2.0F) / (this.markerCount - 1);
        for (int i = 0; i < this.markerCount; i++) {
            // Example: width 360px, margin 10, 18 ticks gives spacing 340/17 = 20 and positions
            // 10, 30, ... 350.
            this.markerPositions[i] = this.margin + (int) spacing * i;
        }
        // Notifies only after every position is written, so the listener reads complete values.
        if (this.listener != null) {
            this.listener.onViewMeasured(this);
        }
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    public void setMarkedPosition(int markedPosition) {
        this.markedPosition = markedPosition;
    }

    public void setMarkerCount(int markerCount) {
        this.markerCount = markerCount;
        // The new array is zero-filled; positions come back only on the next size change.
        this.markerPositions = new float[this.markerCount];
    }

    public void setOnViewMeasuredListener(OnViewMeasuredListener listener) {
        this.listener = listener;
    }

    public static abstract interface OnViewMeasuredListener {
        public abstract void onViewMeasured(View view);
    }
}
