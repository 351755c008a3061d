/*
 * When a cent bar's animation ends, commits the target index as the current one and starts the
 * bar's fade-in.
 */
package com.obnebex.music.tune.view;

import android.view.animation.Animation;

class CentBarAnimationListener implements Animation.AnimationListener {

    final CentBar centBar;

    CentBarAnimationListener(CentBar centBar) {
        this.centBar = centBar;
    }

    public void onAnimationEnd(Animation animation) {
        this.centBar.currentIndex = this.centBar.targetIndex;
        this.centBar.fadeInAnimation.start();
        // Samples the fade-in at the current time into the bar's transformation, so that field
        // already holds the first fade-in state before the next draw.
        this.centBar.fadeInAnimation.getTransformation(System.currentTimeMillis(), this.centBar.transformation);
    }

    public void onAnimationRepeat(Animation animation) {}

    public void onAnimationStart(Animation animation) {}
}
