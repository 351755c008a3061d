/*
 * When the sine wave's animation ends, hides the wave and shows the Bezier curve. It then clears
 * the wave's animation listener and moves the curve to the current cents position.
 */
package com.obnebex.music.tune.tuner;

import android.animation.Animator;
import android.view.View;

import com.obnebex.music.tune.animation.AnimatorAdapter;

class ToneEndListener extends AnimatorAdapter {
    final TunerController owner;

    ToneEndListener(TunerController owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.bezierCurve.setVisibility(View.VISIBLE);
        owner.sineWave.setVisibility(View.INVISIBLE);
        owner.sineWave.setAnimationListener(null);
        owner.updateBezierPosition();
    }
}
