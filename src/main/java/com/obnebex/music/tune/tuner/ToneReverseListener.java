/*
 * When the Bezier curve's animation ends, hides the curve, shows the sine wave again and clears
 * the curve's listener, undoing the swap made by ToneEndListener.
 */
package com.obnebex.music.tune.tuner;

import android.animation.Animator;
import android.view.View;

import com.obnebex.music.tune.animation.AnimatorAdapter;

class ToneReverseListener extends AnimatorAdapter {
    final TunerController owner;

    ToneReverseListener(TunerController owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.bezierCurve.setVisibility(View.INVISIBLE);
        owner.sineWave.setVisibility(View.VISIBLE);
        owner.bezierCurve.setAnimationListener(null);
    }
}
