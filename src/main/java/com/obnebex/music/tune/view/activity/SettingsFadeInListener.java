/*
 * Second step of the settings upgrade reveal: when the animation it listens to ends, it fades the
 * given view from transparent to opaque while sliding it down from 30 pixels above its rest
 * position.
 */
package com.obnebex.music.tune.view.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.obnebex.music.tune.animation.AnimatorAdapter;

class SettingsFadeInListener extends AnimatorAdapter
{
    final SettingsUpgradeAnimator owner;
    final View view;

    SettingsFadeInListener(SettingsUpgradeAnimator owner, View view)
    {
        super();

        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        super.onAnimationEnd(animation);

        AnimatorSet animator = new AnimatorSet();
        ObjectAnimator translate = ObjectAnimator.ofFloat(view, "translationY", -30, 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        // Both start together and share the 300 ms duration, so the fade and the slide finish at
        // the same moment.
        animator.playTogether(alpha, translate);
        animator.setDuration(300);
        animator.start();
    }
}
