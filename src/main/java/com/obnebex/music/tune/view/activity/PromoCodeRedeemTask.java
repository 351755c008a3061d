/*
 * Reacts to the result of validating a promo code on behalf of DeepLinkHandler. Whatever the
 * result, the handler's loading overlay fades out over 150 ms. A valid code opens UpgradeActivity
 * and closes both the handler and the dialog. An invalid code or a server error shows a toast and
 * passes the same code back to showPromoDialog so the user can try again.
 */
package com.obnebex.music.tune.view.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.a.p;
import com.obnebex.music.tune.R;
import com.obnebex.music.tune.validation.ValidationTask;
import com.obnebex.music.tune.view.promotion.PromotionDialogFragment;

class PromoCodeRedeemTask extends ValidationTask {

    final PromotionDialogFragment dialog;

    final DeepLinkHandler activity;

    /**
     * The code the user entered; it is passed back to showPromoDialog when validation fails.
     */
    final String promoCode;

    PromoCodeRedeemTask(final DeepLinkHandler activity,
                        final Context applicationContext,
                        final PromotionDialogFragment dialog,
                        final String promoCode) {
        super(applicationContext);
        this.activity = activity;
        this.dialog = dialog;
        this.promoCode = promoCode;
    }

    @Override
    protected void onPostExecute(final ValidationResult result) {
        final p analytics = p.b(activity.getApplicationContext());
        final ObjectAnimator fadeOut = ObjectAnimator.ofFloat(activity.loadingOverlay, "alpha", 1f, 0f);
        fadeOut.setDuration(150);
        fadeOut.start();
        // Stays null for SERVER_ERROR, so that case is never passed to analytics.a. The two other
        // cases set an event name plus a "campaign" entry, which is read from the handler's
        // promoCode field, not from this task's promoCode.
        String analyticsEvent = null;
        Bundle bundle = new Bundle();
        switch (result) {
            case VALID:
                final Intent intent = new Intent(activity, UpgradeActivity.class);
                activity.startActivity(intent);
                activity.finish();
                dialog.dismiss();
                analyticsEvent = "promo_code_valid";
                bundle.putString("campaign", activity.promoCode);
                break;
            case INVALID:
                Toast.makeText(activity.getApplicationContext(), R.string.promo_dialog_invalid_text, Toast.LENGTH_SHORT).show();
                activity.showPromoDialog(promoCode);
                analyticsEvent = "promo_code_invalid";
                bundle.putString("campaign", activity.promoCode);
                break;
            case SERVER_ERROR:
                Toast.makeText(activity.getApplicationContext(), R.string.promo_dialog_error_text, Toast.LENGTH_SHORT).show();
                activity.showPromoDialog(promoCode);
                break;
        }
        if (analyticsEvent != null) {
            analytics.a(analyticsEvent, bundle);
        }
    }

}
