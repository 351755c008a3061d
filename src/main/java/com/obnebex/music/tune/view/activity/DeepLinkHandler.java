/*
 * Reads the data of the intent that started the activity each time it starts, and sends the user
 * to one of three places: the upgrade screen, a promo-code dialog, or the main screen. onStart
 * passes the intent's data and a DeepLinkResponseListener built on this activity to an outside
 * call, and handleDeepLink then picks the route. Only the dialog route keeps the activity open. A
 * redeem click fades in the loading overlay and starts PromoCodeRedeemTask with the link's code
 * and the typed code, so promoCode and loadingOverlay carry state between these steps.
 */
package com.obnebex.music.tune.view.activity;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.m;
import android.view.View;

import com.obnebex.music.tune.R;
import com.obnebex.music.tune.api.PromoValidator;
import com.obnebex.music.tune.api.SignupManager;
import com.obnebex.music.tune.view.promotion.PromotionDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles incoming deep links and routes to the upgrade screen, the promotion dialog or the main screen.
 */
public class DeepLinkHandler extends m implements DialogInterface.OnClickListener {

    static final b.c.a.b.e LOGGER = b.c.a.b.e.a("DeepLinkHandler");

    /**
     * Set from the link's promotion value just before the dialog is shown, then passed as the
     * first argument to PromoCodeRedeemTask.
     */
    String promoCode;

    /**
     * Looked up once in onCreate and faded from alpha 0 to 1 when redeem is pressed.
     */
    View loadingOverlay;

    /**
     * CLEAR_TOP reuses an existing MainActivity in the back stack and removes the activities above
     * it, and finish() drops this handler so Back does not return to it.
     */
    final void openMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Keys are tested in a fixed order, so a link with both discount_token and promotion opens
     * UpgradeActivity. Only the upgrade-screen branches fall through to the shared startActivity
     * and finish, and the others return early. Example: {"upgrade": false} opens the main screen,
     * while {"upgrade": true} opens the upgrade screen.
     */
    void handleDeepLink(JSONObject deepLinkObject) throws JSONException {
        Intent intent;
        if (deepLinkObject.has("discount_token")) {
            String discountToken = deepLinkObject.getString("discount_token");
            // The registered flag is set only when SignupManager.isSet accepts the token, but the
            // upgrade screen opens either way.
            if(SignupManager.isSet(getApplicationContext(), discountToken)){
                SignupManager.setRegistered(getApplicationContext(), true);
            }
            intent = new Intent(DeepLinkHandler.this, UpgradeActivity.class);
        } else if (deepLinkObject.has("upgrade")) {
            boolean upgrade = deepLinkObject.getBoolean("upgrade");
            if (upgrade) {
                intent = new Intent(DeepLinkHandler.this, UpgradeActivity.class);
            } else {
                openMainActivity();
                return;
            }
        }else if (deepLinkObject.has("promotion")) {
            // When PromoValidator reports a valid promo, the code in the link is ignored and the
            // upgrade screen opens.
            if(PromoValidator.isPromoValid(getApplicationContext())){
                intent = new Intent(DeepLinkHandler.this, UpgradeActivity.class);
            }
            else{
                promoCode = deepLinkObject.getString("promotion");
                // Returns without finish so the activity stays behind the dialog.
                showPromoDialog("");
                return;
            }

        } else {
            openMainActivity();
            return;
        }

        startActivity(intent);
        finish();
    }

    /**
     * Show promo dialog.
     */
    void showPromoDialog(String promoCodeHint) {
        PromotionDialogFragment dialog = PromotionDialogFragment.newInstance(this);
        dialog.setTitleRes(R.string.promo_dialog_title);
        dialog.setDescriptionRes(R.string.promo_dialog_text);
        dialog.setHintRes(R.string.promo_dialog_hint);
        dialog.setInitialCode(promoCodeHint);
        dialog.setPositiveButton(R.string.cancel_button, this);
        dialog.setNegativeButton(R.string.promo_dialog_button_redeem, this);
        // The promo_dialog tag is what onClick uses to find this fragment again.
        dialog.a(k(), "promo_dialog");
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the two listed buttons act, and any other value returns with no change.
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:   // Cancel
                openMainActivity();
                return;
            case DialogInterface.BUTTON_POSITIVE:   // Redeem
                break;
            default:
                return;
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(loadingOverlay, "alpha", 0.0f, 1.0f);
        animator.setDuration(150);
        animator.start();

        // Fetched by the tag set in showPromoDialog so the typed code can be read.
        PromotionDialogFragment fragment = (PromotionDialogFragment) k().a("promo_dialog");
        String promotionCode = fragment.getPromotionCode();

        // The task receives the link's code first and the typed code second.
        new PromoCodeRedeemTask(this, getApplicationContext(), fragment, promotionCode).execute(promoCode, promotionCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onStart handles the link again and shows a new promotion dialog, so no fragment is
        // restored here.
        super.onCreate(null);
        setContentView(R.layout.activity_deeplink);
        loadingOverlay = findViewById(R.id.loadingOverlay);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only stores the new intent. onStart reads getIntent(), so the new link is handled the
        // next time the activity starts.
        setIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so coming back to the activity handles the current intent's data
        // again.
        c.a.b.d.g().a(new DeepLinkResponseListener(this), getIntent().getData(), this);
    }
}
