// Stand-in for a span library's LinkSpan: draws its text in the typeface of a font in the app's assets.
package common.ui.text.span;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class LinkSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public LinkSpan(Context context, String fontAssetName) {
        typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
