/*
 * Picks a color for a tuning offset in cents and animates from the current color to it over 300
 * ms. Colors are read at construction: a primary color the controller returns to when a tone ends,
 * an in-tune color, and two gradient ends blended by how far off the tuning is. A
 * ColorUpdateListener receives each animation frame, and a FinalColorListener keeps currentColor
 * as the start of the next animation.
 */
package com.obnebex.music.tune.tuner;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.obnebex.music.tune.resources.ColorRes;

import java.util.ArrayList;
import java.util.List;

public class TuningColorizer {
    private int primaryColor;
    private int startColor;
    private int endColor;
    private int okColor;
    View view;
    int currentColor;
    List<ColorListener> listeners;
    private ValueAnimator colorAnimation;

    public TuningColorizer(Context context, View view) {
        this.view = view;
        primaryColor = a.b.d.a.a_2.a(context, ColorRes.material_primary);
        currentColor = primaryColor;
        startColor = a.b.d.a.a_2.a(context, ColorRes.gradient_start_color);
        endColor = a.b.d.a.a_2.a(context, ColorRes.gradient_end_color);
        okColor = a.b.d.a.a_2.a(context, ColorRes.gradient_ok_color);
        listeners = new ArrayList<>();
    }

    /**
     * Linear per-channel mix: value 1 gives startColor, 0 gives endColor and 0.5 the midpoint; the
     * result is opaque.
     */
    protected int blendColor(double value) {
        double r = Color.red(startColor) * value + Color.red(endColor) * (1.0 - value);
        double g = Color.green(startColor) * value + Color.green(endColor) * (1.0 - value);
        double b = Color.blue(startColor) * value + Color.blue(endColor) * (1.0 - value);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    public void animateToPrimary() {
        animateTo(primaryColor);
    }

    /**
     * Each animation starts from currentColor, which changes when an animation ends; a running one
     * is cancelled first and the new one starts from the color it had reached.
     */
    protected void animateTo(int to) {
        if (colorAnimation != null) {
            colorAnimation.cancel();
            // Cancelling also fires onAnimationEnd, which sets currentColor to the old target, so
            // reading the animated value afterwards replaces it with the color actually reached.
            currentColor = (Integer) colorAnimation.getAnimatedValue();
        }
        colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), currentColor, to);
        colorAnimation.addUpdateListener(new ColorUpdateListener(this));
        colorAnimation.addListener(new FinalColorListener(this, to));
        colorAnimation.setDuration(300);
        colorAnimation.start();
    }

    public void addColorListener(ColorListener listener) {
        listeners.add(listener);
    }

    public void updateFromCents(double cents) {
        double offset = Math.abs(cents);
        int toColor;
        // Within ±5 cents the in-tune color is used. Beyond that the blend weight is 1 −
        // |cents|/50, so 25 cents gives the midpoint and 45 gives 0.1, close to endColor.
        if (offset <= 5) {
            toColor = okColor;
        } else {
            double scale = offset != 0.0 ? 1.0 / (50.0 / cents) : 1.0;
            toColor = blendColor(1.0 - Math.abs(scale));
        }

        animateTo(toColor);
    }

    public interface ColorListener {
        void onColorChanged(int color);
    }
}
