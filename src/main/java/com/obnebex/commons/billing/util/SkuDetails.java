/*
 * Parses one product listing from its JSON text and keeps the raw JSON for toString.
 */
package com.obnebex.commons.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 */
public class SkuDetails {

    private final String itemType;
    private final String productId;
    private final String type;
    private final String price;
    private final String title;
    private final String description;
    private final String json;
    private final String priceCurrencyCode;
    private final double priceAmountMicros;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.itemType = itemType;
        this.json = jsonSkuDetails;
        JSONObject o= new JSONObject(this.json);
        this.productId= o.optString("productId");
        this.type= o.optString("type");
        this.price= o.optString("price");
        this.title= o.optString("title");
        this.description= o.optString("description");
        // Unlike the optString fields, which become empty when absent, the currency code and
        // micros amount are required and throw JSONException if missing.
        this.priceCurrencyCode= o.getString("price_currency_code");
        this.priceAmountMicros= o.getDouble("price_amount_micros");
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
    
    public double getPriceAmount() {
        // Converts micros to whole units; for example 990000 becomes 0.99.
        return priceAmountMicros / 1000000;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
