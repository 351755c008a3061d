/*
 * Hides MainActivity's upgrade container once an animation that uses this listener ends.
 */
package com.obnebex.music.tune.view.activity;

import android.animation.Animator;
import android.view.View;

import com.obnebex.music.tune.animation.AnimatorAdapter;

class HideViewAnimatorListener extends AnimatorAdapter {

    final MainActivity mainActivity;

    HideViewAnimatorListener(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        super.onAnimationEnd(animation);
        // INVISIBLE keeps the container's layout space, so the views next to it do not move when
        // it disappears.
        mainActivity.upgradeContainer.setVisibility(View.INVISIBLE);
    }


}
