/*
 * Logs a "plan_offered" analytics event tagged with plan "paid" through the given
 * UpgradeActivity's analytics, mirroring the discounted-plan logger.
 */
package com.obnebex.music.tune.view.activity;

import android.os.Bundle;

class LogPaidPlanRunnable implements Runnable
{
    final UpgradeActivity activity;

    LogPaidPlanRunnable(UpgradeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        Bundle bundle = new Bundle();
        bundle.putString("plan", "paid");

        activity.analytics.logEvent("plan_offered", bundle);
    }
}
