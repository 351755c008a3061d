/*
 * Scales and fades carousel pages by the absolute page offset. Within the scale range of 0.15,
 * size shrinks linearly from 100% toward 28%, optionally reshaped by the interpolator, and beyond
 * that range it stays at 28%. Alpha stays at 1 until 0.05 before the end of the fade range and
 * then drops to 0. Offsets outside -1..1 only get alpha 0 and keep whatever scale they had before.
 */
package com.obnebex.music.tune.view.carousel;

import android.view.View;
import android.view.animation.Interpolator;

public class ScaleFadeTransformer implements VelocityViewPager.PageTransformer {
    protected Interpolator interpolator;

    public ScaleFadeTransformer(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    private float scaleRange = 0.15f;
    private float fadeRange = 0.15f;

    public float scaleFor( float abs) {
        return Math.min(1.0f - 1.0f/scaleRange * abs, 1.0f);
    }

    private float alphaFor(float abs) {
        float fadeLimit = fadeRange - 0.05f;
        // With fadeRange 0.15 the limit is 0.10, so alpha is 1 up to 0.10 and falls to 0 at 0.15.
        // For example, 0.125 gives 0.5.
        return Math.min(1.0f - (abs - fadeLimit) / (fadeRange - fadeLimit), 1.0f);
    }

    @Override
    public void transformPage(View view, int pos, float positionOffset) {

        // Written as !(x <= 1), so a NaN offset also lands here and hides the page.
        if (positionOffset < -1 || !(positionOffset <= 1)) {
            view.setAlpha( 0);
        }
        else {
            float abs = Math.abs(positionOffset);
            float minScale = 0.28f;

            if (abs < scaleRange) {
                float scale = scaleFor(abs);

                if(this.interpolator != null) {
                    scale = this.interpolator.getInterpolation(scale);
                }

                // Example: offset 0.075 gives scale 0.5, and with no interpolator 0.28 + 0.72 *
                // 0.5 = 0.64.
                float viewScale = minScale + (1 - minScale) * scale; // scale 28% - 100%
                view.setScaleX(viewScale);
                view.setScaleY(viewScale);
            }
            else {
                view.setScaleX(minScale);
                view.setScaleY(minScale);
            }

            if (abs < fadeRange) {
                view.setAlpha(0 + 1*alphaFor(abs));
            }
            else {
                view.setAlpha(0);
            }
        }
    }

    /**
     * The fade band stays 0.05 wide and moves with fadeRange; scaleRange is not changed.
     */
    public void setFadeRange(float fadeRange) {
        this.fadeRange = fadeRange;
    }
}
