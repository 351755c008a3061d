/*
 * Reveals the upgrade part of SettingsActivity in two chained steps. The description fades in
 * while sliding down 50 pixels over 300 ms. When that ends, SettingsFadeInListener gives the
 * upgrade button a similar reveal, so the sequence lasts about 600 ms.
 */
package com.obnebex.music.tune.view.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.obnebex.music.tune.R;

class SettingsUpgradeAnimator implements Runnable
{
    final SettingsActivity activity;

    SettingsUpgradeAnimator(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        View upgradeText = activity.findViewById(R.id.tvUpgradeDescription);
        View upgradeButton = activity.findViewById(R.id.btnUpgrade);

        AnimatorSet animator = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(upgradeText, "alpha", 0, 1);
        ObjectAnimator translate = ObjectAnimator.ofFloat(upgradeText, "translationY", -50, 0);

        animator.playTogether(alpha, translate);
        animator.setDuration(300);
        animator.start();

        SettingsFadeInListener listener = new SettingsFadeInListener(this, upgradeButton);

        // Attaching the listener just after start still catches the end, because the 300 ms set
        // finishes on a later frame.
        animator.addListener(listener);
    }
}
