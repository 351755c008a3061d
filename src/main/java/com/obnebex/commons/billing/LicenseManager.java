/*
 * Keeps one process-wide billing manager that sets up an IabHelper, loads the inventory of
 * products, launches purchases and reports the outcomes to registered IAPListeners. Callers get it
 * with getInstance and call startSetup, which queries the inventory on success; they may then call
 * launchPurchaseFlow and forward activity results through handleActivityResult. The inventory
 * callback stores the inventory and sets inventoryReady, and a successful purchase is added to
 * that same inventory, so isPurchased reflects it at once. connectBillingService separately binds
 * the Play Store billing service, and disconnect unbinds it and disposes the helper.
 */
package com.obnebex.commons.billing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.obnebex.commons.billing.util.IabHelper;
import com.obnebex.commons.billing.util.IabResult;
import com.obnebex.commons.billing.util.Inventory;
import com.obnebex.commons.billing.util.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LicenseManager {

    /**
     * Callbacks for billing events; every registered listener receives each event, in the order
     * the listeners were added.
     */
    public static interface IAPListener {

        void onError(int errorCode, String message);

        void onInventoryReceived(Inventory inventory);

        void onPurchased(String sku);
    }

    private final Context appContext;
    private IInAppBillingService billingService;
    private IabHelper iABHelper;
    private Inventory inventory;
    private List<IAPListener> listeners= new ArrayList<IAPListener>();
    /**
     * Set once an inventory query succeeds; isInventoryReady reads it.
     */
    private AtomicBoolean inventoryReady;
    private AtomicBoolean inventoryFailed;
    /**
     * Becomes true only in a successful setup callback; until then launchPurchaseFlow returns
     * early and queryInventory reports an error.
     */
    private boolean setupDone;

    IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // On failure any earlier inventory stays in place, and listeners get the response code
            // and message.
            if (result.isFailure()) {
                Log.w("LicenseManager", "Could not Receive inventory");
                inventoryFailed.set(true);
                for (IAPListener lis : listeners) {
                    lis.onError(result.getResponse(), result.getMessage());
                }
            } else {
                // Replaces any earlier inventory, including purchases added by earlier purchase
                // callbacks unless this query returns them again.
                LicenseManager.this.inventory= inventory;
                inventoryReady.set(true);
                for (IAPListener lis : listeners) {
                    lis.onInventoryReceived(LicenseManager.this.inventory);
                }
            }
        }
    };

    private ServiceConnection serviceConnection= new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Holds the bound service only while connected; disconnect uses its null state to
            // decide whether to unbind.
            billingService= IInAppBillingService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            billingService= null;
        }
    };
    private IAPListener logListener= new IAPListener() {

        @Override
        public void onError(int errorCode, String message) {
            Log.w("LicenseManager", "IAP error: " + message);
        }

        @Override
        public void onInventoryReceived(Inventory inventory) {
            Log.i("LicenseManager", "Inventory received: " + inventory.toString());
        }

        @Override
        public void onPurchased(String sku) {
            Log.i("LicenseManager", "SKU purchased: " + sku);
        }
    };
    private IabHelper.OnIabPurchaseFinishedListener purchaseListener= new IabHelper.OnIabPurchaseFinishedListener() {

        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase info) {
           // On success the purchase is recorded in the current inventory before listeners are
           // told, so isPurchased already returns true inside their callbacks.
           if (result.isSuccess()) {
                inventory.addPurchase(info);
                for (IAPListener lis : listeners) {
                    lis.onPurchased(info.getSku());
                }
            } else {
                for (IAPListener lis : listeners) {
                    lis.onError(result.getResponse(), result.getMessage());
                }
            }
        }
    };

    /**
     * Private so that instances come only from getInstance.
     */
    private LicenseManager(Context context) {
        appContext= context;
        inventoryReady= new AtomicBoolean();
        inventoryFailed= new AtomicBoolean();
    }

    /*
	 * Launch a purchase flow. Must call this from an activity
	 */
    public void launchPurchaseFlow(Activity activity, String sku) {
        // Ignored before setup succeeds, and listeners receive no error.
        if (!setupDone) {
            return;
        }
        iABHelper.flagEndAsync();
        // Request code 1001 identifies this flow's result when it comes back through
        // handleActivityResult.
        iABHelper.launchPurchaseFlow(activity, sku, 1001, purchaseListener);
    }

	/*
	 * Establish connection to Google Billing service
	 */

    public void connectBillingService(Context context) {
        // The explicit package limits the bind to the Play Store app.
        Intent intent= new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");

        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void addListener(IAPListener listener) {
        // Duplicates are ignored, so one listener is notified at most once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void disconnect(Context context) {
        if (billingService != null) {
            context.unbindService(serviceConnection);
        }
        iABHelper.dispose();
    }

    /*
	 * Perform a one-time setup required by the Billing module
	 * */

    public void startSetup(String base64PublicKey, boolean debug, List<String> skuList) {
        // Each call creates a new helper, replacing any earlier one.
        iABHelper= new IabHelper(appContext, base64PublicKey);
        iABHelper.enableDebugLogging(debug);
        iABHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    setupDone= true;
                    // A successful setup leads straight into the first inventory query for
                    // skuList.
                    iABHelper.queryInventoryAsync(true, skuList, inventoryListener);
                } else {
                    setupDone= false;
                }
            }
        });
    }
    
    public void queryInventory(List<String> skuList) {
    	if (setupDone) {
    		iABHelper.queryInventoryAsync(true, skuList, inventoryListener);
    	} else {
    		for (IAPListener lis : listeners) {
                // Reports code 9 to every listener instead of querying.
                lis.onError(9, "In-app purchase is not available");
            }
    	}
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Requires startSetup to have run, since iABHelper is created there; returns the helper's
        // answer on whether it handled the result.
        return iABHelper.handleActivityResult(requestCode, resultCode, data);
    }

    public boolean isInventoryReady() {
        return inventoryReady.get();
    }

    public Inventory getInventory() {
        return inventory;
    }

    public boolean isPurchased(String feature) {
        // Returns false until an inventory has arrived.
        if (inventory == null) {
            return false;
        }
        return inventory.hasPurchase(feature);
    }

    public void removeListener(IAPListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    private static LicenseManager instance;

    /**
     * Only the context from the first call is kept; contexts passed later are ignored.
     */
    public static LicenseManager getInstance(Context context) {
        if (instance == null) {
            instance= new LicenseManager(context);
        }
        return instance;
    }
}
