/*
 * Holds the caller's item type and the productId parsed from the purchase JSON; the constructor
 * throws JSONException if the text is not a JSON object or has no productId.
 */
package com.obnebex.commons.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app purchase, read from the purchase data the billing service returns.
 */
public class Purchase {

    private final String itemType;
    private final String sku;

    public Purchase(String itemType, String jsonPurchaseInfo) throws JSONException {
        this.itemType = itemType;
        this.sku = new JSONObject(jsonPurchaseInfo).getString("productId");
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }
}
