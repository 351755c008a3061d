package com.obnebex.music.tune.view.carousel;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.TextView;

import a.b.d.a.a_2;

import com.obnebex.music.tune.resources.ColorRes;
import com.obnebex.music.tune.resources.ViewIds;
import com.obnebex.music.tune.tuner.TuningColorizer;

import java.util.HashMap;
import java.util.Map;

// Fades in a new color for text
public class NoteColorCarouselItem extends ScaleFadeTransformer implements TuningColorizer.ColorListener
{
    /**
     * Colors each note by its distance from the center page: the center gets the active color,
     * pages with scale under 0.33 get a blend, and the rest get the inactive color.
     */
    Context context;

    // We need to hold references to the textviews as they are laid out
    Map<Integer, TextView> noteViews;

    // Hold references to scales of each view
    Map<Integer, Float> scales;

    TextView centerView;
    int inactiveColor;
    int activeColor;

    /**
     * While false, updateTextColor leaves text untouched.
     */
    boolean active;

    public NoteColorCarouselItem(Context context, Interpolator interpolator)
    {
        super(interpolator);
        this.context = context;
        initColors();
    }

    private void initColors()
    {
        noteViews = new HashMap<>();
        scales = new HashMap<>();
        // Both colors are resolved once here; onColorChanged later replaces activeColor.
        inactiveColor = a_2.a(context, android.R.color.white);
        activeColor = a_2.a(context, ColorRes.material_primary);
    }

    private void applyTextColor(TextView view, int color)
    {
        view.setTextColor(color);
    }

    private void updateTextColor(TextView view, float scale)
    {
        // Below 0.33 the color blends toward active; at 0.33 and above it is always inactive.
        // Nothing changes while inactive.
        if(scale < 0.33f)
        {
            if(!active)
            {
                return;
            }

            // Apply fade
            float fade = fadeFactor(scale);
            applyTextColor(view, blendColors(activeColor, inactiveColor, fade));
        }
        else
        {
            if(!active)
            {
                return;
            }

            applyTextColor(view, inactiveColor);
        }
    }

    private void setActiveColor(int color)
    {
        activeColor = color;

        if(centerView != null && active)
        {
            applyTextColor(centerView, activeColor);
        }

        for(Map.Entry<Integer, TextView> entry : noteViews.entrySet())
        {
            // transformPage fills scales and noteViews together, so every key here has a scale.
            updateTextColor(entry.getValue(), scales.get(entry.getKey()));
        }
    }

    // The lower the scale factor is (< 0.33f),
    // the larger the note is,
    // and the more active the color should be
    private float fadeFactor(float scaleFactor)
    {
        // Example: scale 0 gives 1 (fully active), 0.165 gives 0.5, and 0.33 or more gives 0.
        return Math.max(1f - scaleFactor * (1 / 0.33f), 0f);
    }

    /**
     * Blends between two RGB colors, weighting the first one by the given ratio
     */
    protected int blendColors(int colorStart, int colorEnd, double ratio)
    {
        // Ratio 1 returns colorStart and 0 returns colorEnd. Channels are truncated and alpha is
        // dropped, so the result is opaque.
        double r = (ratio * Color.red(colorStart)) + ((1 - ratio) * Color.red(colorEnd));
        double g = (ratio * Color.green(colorStart)) + ((1 - ratio) * Color.green(colorEnd));
        double b = (ratio * Color.blue(colorStart)) + ((1 - ratio) * Color.blue(colorEnd));
        return Color.rgb((int)r, (int)g, (int)b);
    }

    @Override
    public void onColorChanged(int color)
    {
        setActiveColor(color);
    }

    @Override
    public void transformPage(View view, int position, float offset)
    {
        super.transformPage(view, position, offset);

        // Update the internal list of note views
        TextView noteText = (TextView) view.findViewById(ViewIds.noteText);

        // Any note that has a 0 scale is the center note
        float scale = Math.abs(offset);
        // Only an exact zero offset marks the center view, and it stays set until another page
        // reports zero.
        if(scale == 0)
        {
            centerView = noteText;
        }

        // Entries are keyed by pager position and overwritten, never removed.
        noteViews.put(position, noteText);
        scales.put(position, scale);

        updateTextColor(noteText, scale);
    }

    public void setActive(boolean active)
    {
        this.active = active;

        // Deactivating repaints every tracked view. Activating repaints only the center; the
        // others follow on the next transformPage or color change.
        if(!this.active)
        {
            // Reset all colors
            for(Map.Entry<Integer, TextView> entry : noteViews.entrySet())
            {
                applyTextColor(entry.getValue(), inactiveColor);
            }

            if(centerView == null)
            {
                return;
            }

            applyTextColor(centerView, inactiveColor);
        }
        else
        {
            if(centerView == null)
            {
                return;
            }

            applyTextColor(centerView, activeColor);
        }
    }
}
