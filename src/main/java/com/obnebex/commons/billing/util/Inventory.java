package com.obnebex.commons.billing.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a block of information about in-app items.
 * An Inventory is returned by such methods as {@link com.obnebex.commons.billing.LicenseManager#getInventory()}.
 */
public class Inventory {

    /**
     * Keyed by product id, so details for the same id replace the earlier entry.
     */
    Map<String, SkuDetails> skus= new HashMap<String, SkuDetails>();
    /**
     * Keyed by SKU, so a second purchase of the same SKU replaces the first one.
     */
    Map<String, Purchase> purchases= new HashMap<String, Purchase>();

    /**
     * Package-private constructor, so only classes in this package create an Inventory.
     */
    Inventory() {
    }

    /** Returns the list of all owned items of a given type */
    List<String> getSkusByType(String itemType) {
        List<String> result= new ArrayList<String>();
        for (Purchase p : purchases.values()) {
            if (p.getItemType().equals(itemType)) {
                result.add(p.getSku());
            }
        }
        return result;
    }

    public void addPurchase(Purchase p) {
        purchases.put(p.getSku(), p);
    }

    public void addSkuDetails(SkuDetails d) {
        skus.put(d.getProductId(), d);
    }

    /** Returns the SKU details of the given SKU, or null if it is unknown. */
    public SkuDetails getSkuDetails(String sku) {
        return skus.get(sku);
    }

    /** Returns whether or not there exists a purchase of the given product. */
    public boolean hasPurchase(String sku) {
        // Only purchases added through addPurchase count; SKU details alone do not.
        return purchases.containsKey(sku);
    }
}
