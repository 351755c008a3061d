/*
 * Tests the upgrade screen and pro status against an in-process billing service bound through
 * Robolectric. setUpBilling maps the billing bind intent to the given service, or to none, clears
 * LicenseManager's private singleton by reflection and runs setup on a new instance. connectStore
 * supplies a service that offers the full and the discounted product and waits for the inventory.
 * Other activity tests import these helpers, and each class that uses them resets to no store
 * afterwards because the singleton survives between tests.
 */
package com.obnebex.music.tune.view.activity;

import static com.obnebex.music.tune.view.activity.RegisterActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.StoreStandIn;
import com.obnebex.commons.billing.LicenseManager;
import com.obnebex.music.tune.ProStatusUtils;
import com.obnebex.music.tune.R;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

    static final String PRO = "com.obnebex.music.tune.pro";
    static final String DISCOUNT = "com.obnebex.music.tune.pro.discount";
    /**
     * Both SKUs go to setup and to inventory queries, so prices and purchases are known for each.
     */
    static final List<String> SKUS = Arrays.asList(PRO, DISCOUNT);

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers the store (null: none) for the billing intent and runs LicenseManager's setup, as
     * TuneApplication does, on a fresh LicenseManager.
     */
    static LicenseManager setUpBilling(Application app, StoreStandIn store) throws Exception {
        // A null store registers no component for the bind intent, so billing setup finds no
        // service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                store == null ? null : new ComponentName("com.android.vending", "InAppBillingService"), store);
        // The static instance would otherwise carry the last test's inventory and purchases into
        // the next; clearing it makes getInstance build a new manager.
        Field instance = LicenseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        LicenseManager manager = LicenseManager.getInstance(app);
        manager.startSetup("YOUR_BASE64_LICENSE_KEY", true, SKUS);
        return manager;
    }

    static StoreStandIn connectStore(Application app) throws Exception {
        // Each product has a display price and a price in micros: 4990000 micros is 4.99 in the
        // given currency.
        StoreStandIn store = new StoreStandIn(PRO, "4,99 €", "4990000", "EUR", DISCOUNT, "2,99 €", "2990000", "EUR");
        // Waits until the setup's inventory query has completed, bounded by await's five seconds.
        await(setUpBilling(app, store)::isInventoryReady);
        return store;
    }

    /** Leaves the tests after these a LicenseManager that knows no purchase (the static outlives a test). */
    @After
    public void leaveNoStore() throws Exception {
        setUpBilling(app, null);
    }

    private UpgradeActivity upgradeScreen() throws Exception {
        UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        // Waiting for proPriceText to be non-empty makes sure the prices are filled before tests
        // read the views.
        await(() -> activity.proPriceText.length() > 0);
        return activity;
    }

    @Test
    public void showsTheStorePricesAndTheDiscountPercent() throws Exception {
        connectStore(app);
        // the setup's own inventory query already brings the product details
        assertEquals("2,99 €", LicenseManager.getInstance(app).getInventory().getSkuDetails(DISCOUNT).getPrice());
        UpgradeActivity activity = upgradeScreen();
        assertEquals("4,99 €", ((TextView) activity.findViewById(R.id.tvPrice)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tvOffer)).getText().toString().contains("2,99 €"));
        // 2.99 of 4.99 is 40.08% off, rounded up
        assertTrue(((TextView) activity.findViewById(R.id.btnOffer)).getText().toString().contains("41%"));
    }

    @Test
    public void aPurchaseAnsweredUnpaidShowsTheErrorLayoutForItsCode() throws Exception {
        connectStore(app);
        UpgradeActivity activity = upgradeScreen();
        // The purchase response code chooses the layout, so the unpaid answer replaces the content
        // view with the error layout.
        activity.findViewById(R.id.btnUpgrade).performClick();
        // the stand-in answers 3, billing unavailable
        assertEquals(R.layout.activity_upgrade_serviceunavailable,
                shadowOf(shadowOf(activity).getContentView()).getSourceLayoutResId());
    }

    @Test
    public void aRecordedPurchaseMakesProAndMainActivityHidesTheAdView() throws Exception {
        StoreStandIn store = connectStore(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before the purchase the free user sees the banner ad.
        assertEquals(View.VISIBLE, main.findViewById(R.id.publisherAdView).getVisibility());
        // Recording the purchase on the service is not enough; a new inventory query has to load
        // it into LicenseManager.
        store.recordPurchase(PRO);
        LicenseManager.getInstance(app).queryInventory(SKUS);
        await(() -> LicenseManager.getInstance(app).isPurchased(PRO));
        assertEquals(ProStatusUtils.ProStatus.PRO, ProStatusUtils.resolveStatus(app));
        // The running MainActivity hides its ad without being rebuilt, so it reacts to the
        // inventory change.
        assertEquals(View.GONE, main.findViewById(R.id.publisherAdView).getVisibility());
    }
}
