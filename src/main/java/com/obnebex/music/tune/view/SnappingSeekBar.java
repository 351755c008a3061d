/*
 * Builds a stepped frequency picker from three child views: a SeekBar with integer steps 0 to 17,
 * a label above it showing 430 plus the step in Hz, and a RulerView below with one tick per step.
 * The ruler and the seek bar share the same side margins, so a tick's x plus that margin gives the
 * tick's x in this layout. The label is placed when the ruler reports its measured tick positions
 * and again on every progress change. Seek bar events are forwarded to an optional outside
 * listener after the label update.
 */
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

public class SnappingSeekBar extends RelativeLayout
implements SeekBar.OnSeekBarChangeListener, RulerView.OnViewMeasuredListener {

    protected SeekBar.OnSeekBarChangeListener changeListener;
    /**
     * Side margin in dp, converted at each use; the seek bar, the ruler and the label offset all
     * rely on this one value.
     */
    protected int horizontalMargin = 30;
    /**
     * Hz shown at progress 0, so progress 10 shows 440 Hz.
     */
    protected int baseFrequency = 430;
    /**
     * Highest step, giving 18 positions 0..17; the ruler gets one more marker than this value.
     */
    protected int maxProgress = 17;
    protected RulerView ruler;
    protected TextView frequencyLabel;
    protected SeekBar seekBar;

    public SnappingSeekBar(Context context) {
        super(context);
        initViews(context);
    }

    public SnappingSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SnappingSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        RelativeLayout.LayoutParams seekBarParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        seekBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        seekBarParams.leftMargin = ImageUtil.dpToPx(this.horizontalMargin, getResources());
        seekBarParams.rightMargin = ImageUtil.dpToPx(this.horizontalMargin, getResources());
        this.seekBar = new SeekBar(context);

        this.seekBar.setMax(this.maxProgress);
        this.seekBar.setOnSeekBarChangeListener(this);
        this.seekBar.setBackground(getResources().getDrawable(ResourceIds.sb_background));
        this.seekBar.setThumb(getResources().getDrawable(ResourceIds.sb_thumb));
        this.seekBar.setProgressDrawable(getResources().getDrawable(ResourceIds.sb_progress));
        this.seekBar.setThumbOffset(ImageUtil.dpToPx(15.0F, getResources()));
        addView(this.seekBar, seekBarParams);

        this.frequencyLabel = new TextView(context);
        // Unit 2 is scaled pixels (sp), so the label follows the user's font scale.
        this.frequencyLabel.setTextSize(2, 22.0F);
        this.frequencyLabel.setTypeface(null, Typeface.BOLD);
        this.frequencyLabel.setTextColor(getResources().getColor(ColorRes.material_text_primary_inverse));
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        labelParams.topMargin = ImageUtil.dpToPx(15.0F, getResources());
        addView(this.frequencyLabel, labelParams);


        this.ruler = new RulerView(context);
        // One tick per seek bar step, and tick 10 marks the 440 Hz step.
        this.ruler.setMarkerCount(this.maxProgress + 1);
        this.ruler.setMarkedPosition(10);
        this.ruler.setOnViewMeasuredListener(this);
        int seekbarThumbWidth = this.seekBar.getThumb().getBounds().width();
        // Insets the first and last ticks by half the thumb width, as read at this point.
        this.ruler.setMargin(seekbarThumbWidth / 2.0F);

        RelativeLayout.LayoutParams rulerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rulerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rulerParams.bottomMargin = ImageUtil.dpToPx(18.0F, getResources());
        // Same side margins as the seek bar, so both span the same width.
        rulerParams.leftMargin = ImageUtil.dpToPx(this.horizontalMargin, getResources());
        rulerParams.rightMargin = ImageUtil.dpToPx(this.horizontalMargin, getResources());
        addView(this.ruler, rulerParams);
    }

    // Shows the frequency for the given progress, centred horizontally on the given x position.
    protected void updateLabel(float x, int progress) {
        // Integer addition runs before string concatenation, so progress 10 gives "440 Hz", not
        // "10430 Hz".
        this.frequencyLabel.setText(progress + this.baseFrequency + " Hz");
        // getWidth() is an int, so halving truncates: a width of 81 at x 200 puts the left edge at
        // 160; before the label is laid out its width is 0 and its left edge sits at x.
        this.frequencyLabel.setX(x - this.frequencyLabel.getWidth() / 2);
    }

    @Override
    public void onViewMeasured(View view) {
        // Called once the ruler has tick positions; adding the side margin moves the ruler-local x
        // into this layout's coordinates.
        updateLabel(
                this.ruler.getMarkerPosition(this.seekBar.getProgress())
                + ImageUtil.dpToPx(this.horizontalMargin, getResources()),
                this.seekBar.getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label moves first, then the outside listener, if one is set, sees the same
        // arguments.
        updateLabel(
                this.ruler.getMarkerPosition(progress) + ImageUtil.dpToPx(this.horizontalMargin, getResources()),
                progress);
        if (this.changeListener != null) {
            this.changeListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (this.changeListener != null) {
            this.changeListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (this.changeListener != null) {
            this.changeListener.onStopTrackingTouch(seekBar);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.seekBar.setEnabled(enabled);
        // setEnabled on a ViewGroup does not reach its children, so the seek bar is switched
        // separately; when disabled the whole control shows at 70% opacity.
        setAlpha(enabled ? 1.0F : 0.7F);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        this.changeListener = listener;
    }

    public void setProgress(int progress) {
        // A changed value reaches onProgressChanged with fromUser false, which moves the label.
        this.seekBar.setProgress(progress);
    }
}
