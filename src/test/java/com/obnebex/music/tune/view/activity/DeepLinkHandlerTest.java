/*
 * Opens DeepLinkHandler with view intents and checks where it routes and how its promotion dialog
 * behaves, with BackendServer running around each test. The route is read from the next started
 * activity and the dialog through ShadowDialog. Each redeem is expected to replace the dialog with
 * a new one that keeps the typed code while a toast reports the outcome. Stored state is read and
 * written through SignupManager and PromoValidator.
 */
package com.obnebex.music.tune.view.activity;

import static com.obnebex.music.tune.view.activity.RegisterActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.obnebex.music.tune.R;
import com.obnebex.music.tune.api.PromoValidator;
import com.obnebex.music.tune.api.SignupManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkHandlerTest {

    private static final String UPGRADE = UpgradeActivity.class.getName();

    private static final String MAIN = MainActivity.class.getName();

    private final Context context = RuntimeEnvironment.getApplication();

    private DeepLinkHandler handler;

    @Before
    public void setUp() throws Exception {
        BackendServer.start(context);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /** Opens the link and gives the activity it routes to, or null. */
    private String open(String link) {
        // A null link gives an intent with no data, so the case of a missing URI is covered too.
        Intent intent = new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link));
        handler = Robolectric.buildActivity(DeepLinkHandler.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the first recorded start; null means the handler started
        // nothing, as when it shows the dialog instead.
        Intent next = shadowOf(handler).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * The toast count is cumulative over the test, so the second redeem waits for 2. The result is
     * polled for with await because it does not arrive within the click.
     */
    private AlertDialog redeem(AlertDialog dialog, String code, int toasts) throws Exception {
        ((EditText) dialog.findViewById(R.id.etPromotionCode)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowToast.shownToastCount() == toasts);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // A different, showing dialog that still holds the code lets the user try again without
        // typing it a second time.
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
        assertEquals(code, ((EditText) again.findViewById(R.id.etPromotionCode)).getText().toString());
        return again;
    }

    @Test
    public void upgradeLinkOpensUpgradeAndAnyOtherOpensMain() {
        assertEquals(UPGRADE, open("tune://open?upgrade=true"));
        assertEquals(MAIN, open("tune://open?upgrade=false"));
        assertEquals(MAIN, open(null));
    }

    @Test
    public void discountTokenRegistersOnlyAnEmailSignedUpHere() {
        // Without a stored email the token leaves registration unset, yet the link still routes to
        // the upgrade screen.
        assertEquals(UPGRADE, open("tune://open?discount_token=abc"));
        assertFalse(SignupManager.isRegistered(context));
        SignupManager.setEmail(context, "tuner@example.com");
        assertEquals(UPGRADE, open("tune://open?discount_token=abc"));
        assertTrue(SignupManager.isRegistered(context));
    }

    @Test
    public void promotionCodeIsRefusedOrFailsWithTheBackendDown() throws Exception {
        // A promotion that is not stored starts no activity; the handler shows the redeem dialog
        // instead.
        assertNull(open("tune://open?promotion=SPRING"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog = redeem(dialog, "CODE1", 1);
        assertEquals(context.getString(R.string.promo_dialog_invalid_text), ShadowToast.getTextOfLatestToast());

        // With the server down, the request ends with the error text rather than the invalid text,
        // and no promotion is stored.
        BackendServer.stop();
        redeem(dialog, "CODE2", 2);
        assertEquals(context.getString(R.string.promo_dialog_error_text), ShadowToast.getTextOfLatestToast());
        assertFalse(PromoValidator.isPromoValid(context));
    }

    @Test
    public void aRotationShowsTheDialogAgainWithRedeemAsItsPositiveButton() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tune://open?promotion=SPRING"));
        // recreate() destroys and rebuilds the activity as a configuration change does, and the
        // dialog must come back showing with the redeem label.
        Robolectric.buildActivity(DeepLinkHandler.class, intent).setup().recreate();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.promo_dialog_button_redeem),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void storedPromotionOpensUpgradeUntilItsEndDate() {
        // A promotion ending one minute from now routes to the upgrade screen; one that ended a
        // millisecond ago counts as absent, so the dialog appears.
        PromoValidator.setPromotion(context, "SPRING", System.currentTimeMillis() + 60000);
        assertEquals(UPGRADE, open("tune://open?promotion=SPRING"));
        PromoValidator.setPromotion(context, "SPRING", System.currentTimeMillis() - 1);
        assertNull(open("tune://open?promotion=SPRING"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
