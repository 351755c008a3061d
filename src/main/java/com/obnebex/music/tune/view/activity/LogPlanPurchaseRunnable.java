/*
 * Logs a purchase for one SKU: it looks up the SKU's price and currency in the LicenseManager
 * inventory, then reports that amount with a plan tag through the UpgradeActivity's analytics.
 */
package com.obnebex.music.tune.view.activity;

import android.os.Bundle;

import com.obnebex.commons.billing.LicenseManager;
import com.obnebex.commons.billing.util.SkuDetails;

import java.math.BigDecimal;
import java.util.Currency;

class LogPlanPurchaseRunnable implements Runnable
{
    final UpgradeActivity activity;
    final String sku;

    LogPlanPurchaseRunnable(UpgradeActivity activity, String sku)
    {
        this.activity = activity;
        this.sku = sku;
    }

    @Override
    public void run()
    {
        LicenseManager licenseManager = LicenseManager.getInstance(activity.getApplicationContext());
        SkuDetails skuDetails = licenseManager.getInventory().getSkuDetails(sku);

        // Currency.getInstance below throws IllegalArgumentException unless this is a valid ISO
        // 4217 code.
        String currencyCode = skuDetails.getPriceCurrencyCode();

        Bundle bundle = new Bundle();
        // Only the exact discount SKU counts as "discounted"; every other SKU, null included, is
        // logged as "paid".
        bundle.putString("plan", "com.obnebex.music.tune.pro.discount".equals(sku) ? "discounted" : "paid");

        activity.analytics.logPurchase(BigDecimal.valueOf(skuDetails.getPriceAmount()), Currency.getInstance(currencyCode), bundle);
    }
}
