/*
 * Logs a "plan_offered" analytics event tagged with plan "discounted", through the analytics
 * object of the UpgradeActivity given at construction.
 */
package com.obnebex.music.tune.view.activity;

import android.os.Bundle;

class LogDiscountedPlanRunnable implements Runnable
{
    final UpgradeActivity activity;

    LogDiscountedPlanRunnable(UpgradeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        Bundle bundle = new Bundle();
        bundle.putString("plan", "discounted");

        activity.analytics.logEvent("plan_offered", bundle);
    }
}
