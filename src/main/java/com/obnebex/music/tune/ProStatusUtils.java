/*
 * Decides whether the user gets pro features by checking in a fixed order: an active promotion
 * comes first, then a purchase of either pro SKU. If the license manager's inventory is not ready
 * yet, the result is UNKNOWN rather than FREE.
 */
package com.obnebex.music.tune;

import android.content.Context;

import b.c.a.b.e;

import com.obnebex.commons.billing.LicenseManager;
import com.obnebex.music.tune.api.PromoValidator;

public class ProStatusUtils {
    private static e log = e.a("StoreUtils");

    public enum ProStatus {
        PRO, FREE, UNKNOWN
    }

    public static ProStatus resolveStatus(Context ctx) {

        // check if free promotion is active
        if (PromoValidator.isPromoValid(ctx)) {
            log.b("Promotion valid");
            return ProStatus.PRO;
        }

        // check if bought pro
        final LicenseManager licenseManager = LicenseManager.getInstance(ctx);
        // FREE is returned only once the inventory is ready, so callers can tell a user without a
        // purchase from one whose billing setup has not finished.
        if (licenseManager.isInventoryReady()) {
            boolean bought = licenseManager.isPurchased("com.obnebex.music.tune.pro") || licenseManager.isPurchased("com.obnebex.music.tune.pro.discount");
            if (bought) {
                log.b("Bought pro");
                return ProStatus.PRO;
            } else {
                log.b("Did not by pro");
                return ProStatus.FREE;
            }
        } else {
            log.b("Init not finished yet ");
            return ProStatus.UNKNOWN;
        }
    }
}
