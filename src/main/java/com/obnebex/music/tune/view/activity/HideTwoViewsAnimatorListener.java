/*
 * Hides MainActivity's settings and play buttons once an animation that uses this listener ends.
 */
package com.obnebex.music.tune.view.activity;

import android.animation.Animator;
import android.view.View;

import com.obnebex.music.tune.animation.AnimatorAdapter;

class HideTwoViewsAnimatorListener extends AnimatorAdapter {

    final MainActivity mainActivity;

    HideTwoViewsAnimatorListener(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        // INVISIBLE rather than GONE keeps both buttons' layout space, so the views around them do
        // not shift.
        super.onAnimationEnd(animation);
        mainActivity.settingsButton.setVisibility(View.INVISIBLE);
        mainActivity.playButton.setVisibility(View.INVISIBLE);
    }


}
