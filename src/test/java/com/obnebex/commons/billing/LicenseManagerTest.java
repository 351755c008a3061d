/*
 * Checks that a LicenseManager whose setup failed answers an inventory query with error code 9,
 * delivered once even though the same listener was added twice. The singleton is cleared by
 * reflection first, so a manager left by an earlier test in the same JVM cannot carry a finished
 * setup into this one.
 */
package com.obnebex.commons.billing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obnebex.commons.billing.util.Inventory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LicenseManagerTest {

    @Test
    public void queryInventoryWithoutSetupReportsCode9ToEachListenerOnce() throws Exception {
        Field instance = LicenseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        LicenseManager manager = LicenseManager.getInstance(RuntimeEnvironment.getApplication());
        // no store registered: the billing service binds to nothing and setup fails
        manager.startSetup("YOUR_BASE64_LICENSE_KEY", true, Collections.singletonList("com.obnebex.music.tune.pro"));
        // Runs the queued main-thread work so the setup failure is recorded before queryInventory
        // is called.
        shadowOf(Looper.getMainLooper()).idle();
        final List<Integer> codes = new ArrayList<>();
        LicenseManager.IAPListener listener = new LicenseManager.IAPListener() {
            @Override
            public void onError(int errorCode, String message) {
                codes.add(errorCode);
            }

            @Override
            public void onInventoryReceived(Inventory inventory) {
            }

            @Override
            public void onPurchased(String sku) {
            }
        };
        manager.addListener(listener);
        // Adding the same object a second time is why the expected list holds a single 9 and not
        // two.
        manager.addListener(listener);
        manager.queryInventory(Collections.singletonList("com.obnebex.music.tune.pro"));
        assertEquals(Collections.singletonList(9), codes);
    }
}
