/*
 * Plain stand-in of the store's billing service (billing API v3) for runs without the store app.
 * It serves the product details it is constructed with and owns nothing. Every purchase is
 * answered unpaid: getBuyIntent answers 3 (billing unavailable) and gives no buy intent. Only a
 * test's own recordPurchase call adds an owned item. Register it for the billing intent with
 * Robolectric's bindService support (ShadowApplication.setComponentNameAndServiceForBindServiceForIntent).
 */
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class StoreStandIn extends IInAppBillingService.Stub {

    /** Product details as JSON, by product id. */
    private final Map<String, String> details = new LinkedHashMap<String, String>();
    private final ArrayList<String> owned = new ArrayList<String>();

    /** Takes each product as four values: product id, price text, price in micros, currency code. */
    public StoreStandIn(String... products) {
        for (int i = 0; i + 3 < products.length; i += 4) {
            details.put(products[i], "{\"productId\":" + JSONObject.quote(products[i])
                    + ",\"type\":\"inapp\",\"price\":" + JSONObject.quote(products[i + 1])
                    + ",\"price_amount_micros\":" + Long.parseLong(products[i + 2])
                    + ",\"price_currency_code\":" + JSONObject.quote(products[i + 3]) + "}");
        }
    }

    /** For tests only: records a paid purchase of the product. */
    public synchronized void recordPurchase(String sku) {
        // Only productId and purchaseState; the store's purchase data also carries fields such as
        // purchaseToken and purchaseTime.
        owned.add("{\"productId\":" + JSONObject.quote(sku) + ",\"purchaseState\":0}");
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return 0;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> list = new ArrayList<String>();
        for (String id : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (details.containsKey(id)) {
                list.add(details.get(id));
            }
        }
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", 0);
        b.putStringArrayList("DETAILS_LIST", list);
        return b;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", 3);
        return b;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", 0);
        // Only the data list: the store's getPurchases also returns INAPP_PURCHASE_ITEM_LIST and
        // INAPP_DATA_SIGNATURE_LIST.
        b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(owned));
        return b;
    }
}
