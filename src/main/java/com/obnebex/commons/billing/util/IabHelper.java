/*
 * Binds the store's billing service and wraps three of its calls for "inapp" items: startSetup
 * binds and checks support, queryInventoryAsync pages through owned purchases and, if asked,
 * product details on a worker thread, and launchPurchaseFlow starts a buy intent whose answer
 * comes back through handleActivityResult. The other calls use the binder that the connection
 * callback stores in mService, so startSetup must have connected before they run. Between
 * launchPurchaseFlow and handleActivityResult the request code and listener wait in fields, so one
 * purchase is tracked at a time. Every outcome reaches the caller as an IabResult with a code that
 * getResponseDesc can describe.
 */
package com.obnebex.commons.billing.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the store's in-app billing service (billing API version 3) through its binder: setup,
 * inventory query and purchase flow for "inapp" items. Listeners are called on the main thread.
 * Response codes 0..8 are the service's; the negative ones are this helper's own.
 */
public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /**
     * Indexed by the service's response code, so entry 7 describes code 7, "Item Already Owned";
     * getResponseDesc relies on this order.
     */
    private static final String[] SERVICE_CODES = {"OK", "User Canceled", "Service Unavailable",
            "Billing Unavailable", "Item unavailable", "Developer Error", "Error",
            "Item Already Owned", "Item not owned"};
    /** Descriptions of the helper's own codes -1001, -1002, ... */
    private static final String[] HELPER_CODES = {"Remote exception during operation",
            "Bad response received", "Send intent failed", "User cancelled", "Unknown purchase response"};

    private final Context mContext;
    private boolean mDebugLog;
    /**
     * Set by the connection callback and cleared on disconnect; the billing calls read it
     * directly, so they need setup to have connected first.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * Request code and listener of the pending purchase; handleActivityResult matches the code and
     * clears the listener, so one buy intent's result is delivered at most once.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    /** The public key is accepted for the caller's sake; purchases are not verified against it here. */
    public IabHelper(Context ctx, String base64PublicKey) {
        // Only the application context is kept, so the helper does not hold the activity it was
        // built with; the key argument is not stored.
        mContext = ctx.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    private void logDebug(String msg) {
        if (mDebugLog) {
            Log.d("IabHelper", msg);
        }
    }

    /** Binds the billing service and checks that it supports in-app items. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A null proxy is reported as code 3, which getResponseDesc describes as "Billing
                // Unavailable".
                mService = IInAppBillingService.Stub.asInterface(service);
                IabResult result;
                if (mService == null) {
                    result = new IabResult(3, "No billing service");
                } else {
                    try {
                        // Asks whether API version 3 supports "inapp" items for this package; a
                        // nonzero answer becomes the result code unchanged.
                        int response = mService.isBillingSupported(3, mContext.getPackageName(), "inapp");
                        result = new IabResult(response, response == 0 ? "Setup successful." : "In-app billing not supported");
                    } catch (RemoteException e) {
                        result = new IabResult(-1001, "Remote exception during setup");
                    }
                }
                logDebug("Setup finished: " + result);
                listener.onIabSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Losing the connection only drops the proxy; the setup listener is not told.
                mService = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // bindService returns false when nothing answers the intent; onServiceConnected then never
        // runs, so the listener is called here, on the caller's thread, with code 3.
        if (!mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new IabResult(3, "No billing service"));
        }
    }

    public void dispose() {
        if (mServiceConn != null) {
            // Unbinds only if setup was started; clearing the field makes a second dispose do
            // nothing.
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
    }

    /** Operations here hold no busy flag, so there is nothing to end. */
    public void flagEndAsync() {
    }

    /** Asks the service for the owned items and, if asked, the details of the given products. */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> skus,
                                    final QueryInventoryFinishedListener listener) {
        // Built on the main looper so the listener runs on the main thread although the query runs
        // on a new thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result = new IabResult(0, "Inventory refresh successful.");
                Inventory inventory = null;
                try {
                    // A failed query leaves inventory null and takes the exception's result, so
                    // the listener gets either an inventory with code 0 or null with the error.
                    inventory = queryInventory(querySkuDetails, skus);
                } catch (IabException e) {
                    result = e.getResult();
                }
                logDebug("Inventory query finished: " + result);
                final IabResult r = result;
                final Inventory inv = inventory;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(r, inv);
                    }
                });
            }
        }).start();
    }

    private Inventory queryInventory(boolean querySkuDetails, List<String> skus) throws IabException {
        Inventory inventory = new Inventory();
        String packageName = mContext.getPackageName();
        try {
            String token = null;
            // Owned items come in pages: the first call passes a null token, and each answer's
            // continuation token is sent back for the next page until none, null or empty, comes.
            do {
                Bundle owned = mService.getPurchases(3, packageName, "inapp", token);
                int response = getResponseCode(owned);
                // A nonzero code aborts the whole query and discards pages already read.
                if (response != 0) {
                    throw new IabException(response, "Error querying owned items");
                }
                for (String data : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                    inventory.addPurchase(new Purchase("inapp", data));
                }
                token = owned.getString("INAPP_CONTINUATION_TOKEN");
            } while (!TextUtils.isEmpty(token));
            if (querySkuDetails) {
                Bundle query = new Bundle();
                // The Bundle needs an ArrayList, so skus is copied; it must not be null when
                // querySkuDetails is true.
                query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
                Bundle details = mService.getSkuDetails(3, packageName, "inapp", query);
                int response = getResponseCode(details);
                if (response != 0) {
                    throw new IabException(response, "Error querying product details");
                }
                for (String json : details.getStringArrayList("DETAILS_LIST")) {
                    inventory.addSkuDetails(new SkuDetails("inapp", json));
                }
            }
        } catch (RemoteException e) {
            // Both failures become IabException with the helper codes -1001 and -1002, which
            // queryInventoryAsync hands to the listener.
            throw new IabException(-1001, "Remote exception while querying inventory", e);
        } catch (JSONException e) {
            throw new IabException(-1002, "Bad JSON while querying inventory", e);
        }
        return inventory;
    }

    /**
     * Starts the service's buy intent for a result; the activity passes its result on to
     * {@link #handleActivityResult}. A refused buy intent is reported to the listener at once.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener) {
        IabResult result;
        try {
            // The last argument is the developer payload, sent empty.
            Bundle buy = mService.getBuyIntent(3, mContext.getPackageName(), sku, "inapp", "");
            int response = getResponseCode(buy);
            if (response == 0) {
                PendingIntent intent = buy.getParcelable("BUY_INTENT");
                // Code and listener are stored only once the buy intent is ready; on any failure
                // below, the listener is called at once with a null purchase.
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                // The answer arrives in the activity's onActivityResult with requestCode and must
                // be passed on to handleActivityResult.
                act.startIntentSenderForResult(intent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
            result = new IabResult(response, "Unable to buy item");
        } catch (RemoteException e) {
            result = new IabResult(-1001, "Remote exception while starting purchase");
        } catch (IntentSender.SendIntentException e) {
            // Code -1003 maps to "Send intent failed" in HELPER_CODES.
            result = new IabResult(-1003, "Could not start the buy intent");
        }
        logDebug("Purchase failed: " + result);
        listener.onIabPurchaseFinished(result, null);
    }

    /** Reads the result of the buy intent; returns false when the request is not the purchase flow's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with another request code, or one arriving with no purchase pending, is left to
        // the caller.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before the callback, so a repeated result for the same code returns false
        // instead of notifying twice.
        mPurchaseListener = null;
        IabResult result;
        Purchase purchase = null;
        // Backing out of the purchase screen gives -1004; any other non-OK result code or missing
        // data gives -1005.
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(-1004, "Purchase canceled");
        } else if (resultCode != Activity.RESULT_OK || data == null) {
            result = new IabResult(-1005, "Unexpected purchase result " + resultCode);
        } else {
            // A missing RESPONSE_CODE extra counts as 0, so RESULT_OK with only purchase data is a
            // success.
            int response = getResponseCode(data.getExtras());
            try {
                if (response == 0) {
                    // Purchase data is parsed only on success; malformed JSON turns the result
                    // into -1002 with a null purchase.
                    purchase = new Purchase("inapp", data.getStringExtra("INAPP_PURCHASE_DATA"));
                }
                result = new IabResult(response, response == 0 ? "Purchase successful." : "Purchase failed");
            } catch (JSONException e) {
                result = new IabResult(-1002, "Bad purchase data");
            }
        }
        logDebug("Purchase finished: " + result);
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /** The service answers RESPONSE_CODE as an Integer (some versions as a Long); none means OK. */
    private static int getResponseCode(Bundle b) {
        Object code = b == null ? null : b.get("RESPONSE_CODE");
        // Casting to Number lets intValue read either boxed type.
        return code == null ? 0 : ((Number) code).intValue();
    }

    public static String getResponseDesc(int code) {
        // Service codes index SERVICE_CODES directly: 5 gives "5:Developer Error".
        if (code >= 0 && code < SERVICE_CODES.length) {
            return code + ":" + SERVICE_CODES[code];
        }
        // Helper codes count down from -1001: -1003 gives index -1001 - (-1003) = 2, "Send intent
        // failed"; the bound -1001 - 5 = -1006 is excluded, so -1001 to -1005 are covered.
        if (code <= -1001 && code > -1001 - HELPER_CODES.length) {
            return code + ":" + HELPER_CODES[-1001 - code];
        }
        // Anything else, for example 9 or -1006, is described as Unknown.
        return code + ":Unknown";
    }
}
