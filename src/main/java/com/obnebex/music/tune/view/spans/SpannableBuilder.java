/*
 * Builds styled text by finding substrings of a fixed string, attaching spans to them, and finally
 * setting the result on a TextView. Each styling method returns the same builder so calls can be
 * chained, and applyTo comes last. Every method styles only the first occurrence of its match.
 * When there is no match, indexOf gives -1, the resulting exception is logged, and the text stays
 * unstyled for that call.
 */
package com.obnebex.music.tune.view.spans;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.TextView;

import common.ui.text.span.LinkSpan;
import com.obnebex.music.tune.view.CustomSuperScriptSpan;

public class SpannableBuilder {
    final SpannableStringBuilder builder;
    /**
     * Kept apart from builder so indexOf searches the source string; its offsets match builder
     * because no method changes builder's characters.
     */
    final String text;
    
    public SpannableBuilder(String text) {
        this.builder = new SpannableStringBuilder(text);
        this.text = text;
    }

    public SpannableBuilder setFont(Context context, String match, String fontAssetName) {
        // Catches any Exception, so a null match (NullPointerException from indexOf) is logged
        // here, while the other methods catch only IndexOutOfBoundsException.
        try {
            int i = text.indexOf(match);
            this.builder.setSpan(new LinkSpan(context, fontAssetName), i, i+match.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        catch(Exception e) {
            Log.w("SpannableBuilder", e.getMessage());
        }

        return this;
    }

    public SpannableBuilder bold(String match) {
        try {
            StyleSpan span = new StyleSpan(Typeface.BOLD);

            // Example: in "Tune 440 Hz", match "440" gives i = 5 and a span over 5..8.
            // INCLUSIVE_INCLUSIVE makes the bold also cover text later inserted at either edge,
            // unlike the exclusive spans.
            int i = text.indexOf(match);
            builder.setSpan(span, i, i+match.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        catch(IndexOutOfBoundsException e) {
            Log.w("SpannableBuilder", e.getMessage());
        }

        return this;
    }

    public SpannableBuilder resize(String match, int pixels) {
        try {
            int i = text.indexOf(match);
            this.builder.setSpan(new AbsoluteSizeSpan(pixels), i, i+match.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        catch(IndexOutOfBoundsException e) {
            Log.w("SpannableBuilder", e.getMessage());
        }

        return this;
    }

    public void applyTo(TextView textView) {
        textView.setText(builder);
    }

    public SpannableBuilder superscript(String match) {
        try {
            CustomSuperScriptSpan span = new CustomSuperScriptSpan();

            int i = text.indexOf(match);
            builder.setSpan(span, i, i+match.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Covers the same range as the span above and shrinks it to 75% of the surrounding
            // text size.
            builder.setSpan(new RelativeSizeSpan(0.75f), i, i+match.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        catch(IndexOutOfBoundsException e) {
            Log.w("SpannableBuilder", e.getMessage());
        }

        return this;
    }

    public SpannableBuilder colorize(String match, int color) {
        try {
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            int i = text.indexOf(match);
            builder.setSpan(span, i, i+match.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        catch(IndexOutOfBoundsException e) {
            Log.w("SpannableBuilder", e.getMessage());
        }

        return this;
    }
}
