package com.obnebex.music.tune.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.obnebex.music.tune.resources.ColorRes;
import com.obnebex.music.tune.resources.ResourceIds;
import com.obnebex.music.tune.util.ImageUtil;

/**
 * Seek bar with a ruler of tick marks below it and a label above the thumb. The label shows
 * baseFrequency + progress in Hz, so progress 0..17 reads 430..447 Hz.
 */
public class SnappingSeekBar extends RelativeLayout
implements SeekBar.OnSeekBarChangeListener, RulerView.OnViewMeasuredListener {

    protected SeekBar.OnSeekBarChangeListener changeListener;
    protected int horizontalMargin = 30;
    protected int baseFrequency = 430;
    /**
     * The ruler is given maxProgress + 1 markers, one per progress step. With 17 that is 18
     * markers.
     */
    protected int maxProgress = 17;
    protected RulerView ruler;
    protected TextView frequencyLabel;
    protected SeekBar seekBar;

    public SnappingSeekBar(Context paramContext) {
        super(paramContext);
        initViews(paramContext);
    }

    public SnappingSeekBar(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initViews(paramContext);
    }

    public SnappingSeekBar(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        initViews(paramContext);
    }

    private void initViews(Context paramContext) {
        // -1/-2 are MATCH_PARENT/WRAP_CONTENT, and rule 13 is CENTER_IN_PARENT.
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        localLayoutParams.addRule(13);
        // The seek bar and the ruler use the same horizontal margin so that ticks line up under
        // thumb positions. Keep these margins in step with the ruler's.
        localLayoutParams.leftMargin = ImageUtil.dpToPx(this.horizontalMargin, getResources());
        localLayoutParams.rightMargin = ImageUtil.dpToPx(this.horizontalMargin, getResources());
        this.seekBar = new SeekBar(paramContext);

        this.seekBar.setMax(this.maxProgress);
        this.seekBar.setOnSeekBarChangeListener(this);
        this.seekBar.setBackground(getResources().getDrawable(ResourceIds.sb_background));
        this.seekBar.setThumb(getResources().getDrawable(ResourceIds.sb_thumb));
        this.seekBar.setProgressDrawable(getResources().getDrawable(ResourceIds.sb_progress));
        this.seekBar.setThumbOffset(ImageUtil.dpToPx(15.0F, getResources()));
        addView(this.seekBar, localLayoutParams);

        this.frequencyLabel = new TextView(paramContext);
        this.frequencyLabel.setTextSize(2, 22.0F);
        this.frequencyLabel.setTypeface(null, Typeface.BOLD);
        this.frequencyLabel.setTextColor(getResources().getColor(ColorRes.material_text_primary_inverse));
        RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 10 is ALIGN_PARENT_TOP.
        localLayoutParams2.addRule(10);
        localLayoutParams2.topMargin = ImageUtil.dpToPx(15.0F, getResources());
        addView(this.frequencyLabel, localLayoutParams2);


        this.ruler = new RulerView(paramContext);
        // This count must stay maxProgress + 1. If it is smaller, getMarkerPosition(progress)
        // throws ArrayIndexOutOfBoundsException.
        this.ruler.setMarkerCount(this.maxProgress + 1);
        // Marker 10 is progress 10, which is 440 Hz with a base of 430.
        this.ruler.setMarkedPosition(10);
        this.ruler.setOnViewMeasuredListener(this);
        int seekbarThumbWidth = this.seekBar.getThumb().getBounds().width();
        // A margin of half the thumb width puts the end markers where the thumb centre sits at
        // progress 0 and at max.
        this.ruler.setMargin(seekbarThumbWidth / 2.0F);

        RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(-1, -2);
        // Rule 12 is ALIGN_PARENT_BOTTOM.
        localLayoutParams3.addRule(12);
        localLayoutParams3.bottomMargin = ImageUtil.dpToPx(18.0F, getResources());
        localLayoutParams3.leftMargin = ImageUtil.dpToPx(this.horizontalMargin, getResources());
        localLayoutParams3.rightMargin = ImageUtil.dpToPx(this.horizontalMargin, getResources());
        addView(this.ruler, localLayoutParams3);
    }

    // Shows the frequency for the given progress, centred horizontally on the given x position.
    protected void updateLabel(float paramFloat, int paramInt) {
        // The ints add before the string is joined, left to right, so 10 + 430 gives "440 Hz" and
        // not "10430 Hz".
        this.frequencyLabel.setText(paramInt + this.baseFrequency + " Hz");
        this.frequencyLabel.setX(paramFloat - this.frequencyLabel.getWidth() / 2);
    }

    @Override
    public void onViewMeasured(View paramView) {
        // Ruler marker positions are only filled in once the ruler has a size, so the first label
        // placement waits for this callback.
        updateLabel(
                this.ruler.getMarkerPosition(this.seekBar.getProgress())
                + ImageUtil.dpToPx(this.horizontalMargin, getResources()),
                this.seekBar.getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean) {
        // Marker positions are relative to the ruler, so the ruler's left margin is added to get
        // an x in this layout.
        updateLabel(
                this.ruler.getMarkerPosition(paramInt) + ImageUtil.dpToPx(this.horizontalMargin, getResources()),
                paramInt);
        // The label is updated before the outer listener runs. A null listener is allowed.
        if (this.changeListener != null) {
            this.changeListener.onProgressChanged(paramSeekBar, paramInt, paramBoolean);
        }
    }

    @Override
    protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
    }

    @Override
    public void onStartTrackingTouch(SeekBar paramSeekBar) {
        if (this.changeListener != null) {
            this.changeListener.onStartTrackingTouch(paramSeekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar paramSeekBar) {
        if (this.changeListener != null) {
            this.changeListener.onStopTrackingTouch(paramSeekBar);
        }
    }

    @Override
    public void setEnabled(boolean paramBoolean) {
        super.setEnabled(paramBoolean);
        this.seekBar.setEnabled(paramBoolean);
        // When disabled the whole control is drawn at 70% opacity.
        setAlpha(paramBoolean ? 1.0F : 0.7F);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener paramOnSeekBarChangeListener) {
        this.changeListener = paramOnSeekBarChangeListener;
    }

    public void setProgress(int paramInt) {
        // This goes through onProgressChanged, so the label moves too.
        this.seekBar.setProgress(paramInt);
    }
}
