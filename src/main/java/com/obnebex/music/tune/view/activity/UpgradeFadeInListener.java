/*
 * When the animation it is attached to ends, starts a 300 ms reveal of the given view: alpha goes
 * from 0 to 1 while translationY goes from -30 to 0 pixels, so the view drops into place as it
 * appears.
 */
package com.obnebex.music.tune.view.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.obnebex.music.tune.animation.AnimatorAdapter;

class UpgradeFadeInListener extends AnimatorAdapter
{
    final UpgradeActivity activity;
    final View view;

    UpgradeFadeInListener(UpgradeActivity activity, View view)
    {
        super();

        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        super.onAnimationEnd(animation);

        AnimatorSet animator = new AnimatorSet();
        ObjectAnimator translate = ObjectAnimator.ofFloat(view, "translationY", -30, 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        animator.playTogether(alpha, translate);
        animator.setDuration(300);
        animator.start();
    }
}
