/*
 * Redraws the progress bar on each frame of its animator by invalidating it, so the next onDraw
 * reads the animator's new value.
 */
package com.obnebex.common.view.progressbar;

import android.animation.ValueAnimator;

class AnimatorRepaintListener implements ValueAnimator.AnimatorUpdateListener {

    final ButteryProgressBar bar;

    AnimatorRepaintListener(ButteryProgressBar bar) {
        this.bar=bar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        bar.invalidate();
    }

}
