/*
 * Sells the Pro upgrade through LicenseManager. onResume registers this activity as a listener and
 * queries both Pro SKUs. onInventoryReceived stores their prices, computes the discount percentage
 * and shows one of three layouts: a confirmation for Pro users, the reduced-price layout for
 * registered users, or the regular upgrade layout with an offer that leads to RegisterActivity. A
 * billing error swaps in one of three error layouts instead. Pressing Upgrade starts the purchase
 * flow for the SKU that matches the current registration state. onActivityResult forwards the
 * result to LicenseManager, whose onPurchased callback ends the loading state.
 */
package com.obnebex.music.tune.view.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.a.p;
import com.obnebex.commons.billing.LicenseManager;
import com.obnebex.commons.billing.util.Inventory;
import com.obnebex.commons.billing.util.SkuDetails;
import com.obnebex.music.tune.ProStatusUtils;
import com.obnebex.music.tune.R;
import com.obnebex.music.tune.api.SignupManager;
import com.obnebex.music.tune.util.ImageUtil;
import com.obnebex.music.tune.view.spans.SpannableBuilder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class UpgradeActivity extends android.support.v7.app.m implements View.OnClickListener, LicenseManager.IAPListener {

    /**
     * Localized price strings from the SKU details, shown as text; proPrice and discountPrice hold
     * the amounts used to compute discountPercent.
     */
    protected String proPriceText = "";
    protected String discountPriceText = "";
    protected double proPrice;
    protected double discountPrice;
    protected double discountPercent;
    protected boolean isPro;
    /**
     * True when SignupManager reports the user as registered. It is set in onResume and again on
     * each Upgrade press, and it chooses both the layout and the SKU bought.
     */
    protected boolean discounted;
    private View loadingOverlay;
    /**
     * Makes the intro animation play only the first time showUpgradeLayout runs in this activity
     * instance.
     */
    private boolean upgradeShown;
    p analytics;

    /**
     * Handles the logic to show the proper Error View depending on the Billing Error found
     * @param errorCode the error code that arose from the IAB API
     */
    private void showErrorLayout(final int errorCode) {
        int layout;
        // Codes 2 and 6 select the no-internet layout, 9 and 3 the service-unavailable layout, and
        // any other code the generic one.
        if (errorCode == 2 || errorCode == 6) {
            layout = R.layout.activity_upgrade_nointernet;
        } else if (errorCode == 9 || errorCode == 3) {
            layout = R.layout.activity_upgrade_serviceunavailable;
        } else {
            layout = R.layout.activity_upgrade_genericerror;
        }
        // We assume here that the error view hierarchy is very simple (only 1 Cancel button is allowed in any error layout)
        setContentView(layout);
        ImageUtil.loadImage(getApplicationContext(), "blurred_bg.png", (ImageView) findViewById(R.id.background));
        findViewById(R.id.btnCancel).setOnClickListener(this);
    }

    /**
     * Animates the arrival of the upgrade views
     */
    private void animateUpgradeIn() {
        final View topContainer = findViewById(R.id.upgradeTopContainer);
        final View bottomContainer = findViewById(R.id.upgradeBottomContainer);
        topContainer.setTranslationY(-50);
        topContainer.setAlpha(0);
        bottomContainer.setTranslationY(-30);
        bottomContainer.setAlpha(0);
        // The container is made visible only after its children have been moved to their start
        // values, so they never appear at their final position first.
        findViewById(R.id.lUpgradeContainer).setVisibility(View.VISIBLE);
        final AnimatorSet set = new AnimatorSet();
        final Animator topFade = ObjectAnimator.ofFloat(topContainer, "alpha", 0, 1);
        final Animator topSlide = ObjectAnimator.ofFloat(topContainer, "translationY", -50, 0);
        set.playTogether(topFade, topSlide);
        set.setDuration(300);
        set.start();
        // Adding the listener after start still gets the end callback, because the 300 ms set is
        // still running. UpgradeFadeInListener receives bottomContainer, which stays shifted and
        // transparent here.
        set.addListener(new UpgradeFadeInListener(this, bottomContainer));
    }

    /**
     * Displays the confirmation view once IAP transaction has been
     * made successfully
     */
    private void showConfirmationLayout() {
        setContentView(R.layout.activity_upgrade_confirmation);
        ImageUtil.loadImage(getApplicationContext(), "blurred_bg.png", (ImageView) findViewById(R.id.background));
        findViewById(R.id.btnBack).setOnClickListener(this);
    }

    /**
     * Displays the discounted price view
     */
    private void showDiscountLayout() {
        setContentView(R.layout.activity_register_deep);
        ImageUtil.loadImage(getApplicationContext(), "blurred_bg.png", (ImageView) findViewById(R.id.background));
        findViewById(R.id.btnUpgrade).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        final TextView priceText = (TextView) findViewById(R.id.tvPrice);
        final Spannable price = new SpannableStringBuilder(proPriceText);
        // The span runs from index 0 to the full length, so the whole regular price is crossed out
        // while the reduced price beside it stays plain.
        price.setSpan(new StrikethroughSpan(), 0, proPriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceText.setText(price);
        final TextView reducedPriceText = (TextView) findViewById(R.id.tvReducedPrice);
        reducedPriceText.setText(discountPriceText);
    }

    /**
     * Displays the upgrade view with the regular price and the discount offer
     */
    private void showUpgradeLayout() {
        setContentView(R.layout.activity_upgrade);
        ImageUtil.loadImage(getApplicationContext(), "blurred_bg.png", (ImageView) findViewById(R.id.background));
        // Hides the lLoading view of the layout just set, because the prices are already known
        // when this runs.
        findViewById(R.id.lLoading).setVisibility(View.GONE);
        if (!upgradeShown) {
            animateUpgradeIn();
        } else {
            findViewById(R.id.lUpgradeContainer).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnUpgrade).setOnClickListener(this);
        findViewById(R.id.btnOffer).setOnClickListener(this);
        final TextView priceText = (TextView) findViewById(R.id.tvPrice);
        priceText.setText(proPriceText);
        TextView discountText = (TextView) findViewById(R.id.tvOffer);
        final String text = String.format(getString(R.string.upgrade_dialog_offer), discountPriceText);
        final SpannableBuilder offerBuilder = new SpannableBuilder(text);
        // Only the discount price inside the offer sentence gets the accent color.
        offerBuilder.colorize(discountPriceText, getResources().getColor(R.color.material_accent));
        offerBuilder.applyTo(discountText);
        final Button offerButton = (Button) findViewById(R.id.btnOffer);
        DecimalFormat df = new DecimalFormat("##");
        final String percentText = df.format(discountPercent) + "%";
        final String buttonText = String.format(getString(R.string.upgrade_dialog_discount_button).toUpperCase(), percentText);
        offerButton.setText(buttonText);
        // Later calls, for example after returning from RegisterActivity and receiving inventory
        // again, skip the animation.
        upgradeShown = true;
    }

    @Override
    public void onError(final int errorCode, String message) {
        loadingOverlay.setVisibility(View.INVISIBLE);
        showErrorLayout(errorCode);
    }

    @Override
    public void onInventoryReceived(final Inventory inventory) {
        final SkuDetails proDetails = inventory.getSkuDetails("com.obnebex.music.tune.pro");
        proPrice = proDetails.getPriceAmount();
        proPriceText = proDetails.getPrice();
        final SkuDetails discountDetails = inventory.getSkuDetails("com.obnebex.music.tune.pro.discount");
        discountPrice = discountDetails.getPriceAmount();
        discountPriceText = discountDetails.getPrice();
        isPro = ProStatusUtils.resolveStatus(getApplicationContext()) == ProStatusUtils.ProStatus.PRO;
        // The percent saved, rounded up. With a regular price of 4.99 and a discount price of
        // 2.99, 2.99 / 4.99 * 100 is about 59.92, so the result is ceil(40.08) = 41.
        discountPercent = Math.ceil(100.0 - (discountPrice/ proPrice*100.0));
        if (isPro) {
            showConfirmationLayout();
        } else {
            Runnable logAnalyticsRunnable;
            if (discounted) {
                showDiscountLayout();
                logAnalyticsRunnable = new LogDiscountedPlanRunnable(this);
            } else {
                showUpgradeLayout();
                logAnalyticsRunnable = new LogPaidPlanRunnable(this);
            }
            // The runnable is chosen to match the layout just shown and is run on the UI thread.
            runOnUiThread(logAnalyticsRunnable);
        }
    }

    @Override
    public void onPurchased(final String sku) {
        loadingOverlay.setVisibility(View.INVISIBLE);
        // The purchased sku is handed to LogPlanPurchaseRunnable, which runs on the UI thread.
        runOnUiThread(new LogPlanPurchaseRunnable(this, sku));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // onPause removed this listener while the purchase screen was in front, and
        // onActivityResult runs before onResume. Adding it back here lets it receive the purchase
        // callback that handleActivityResult may trigger.
        LicenseManager.getInstance((Context) this).addListener(this);
        if (!LicenseManager.getInstance((Context) this).handleActivityResult(requestCode, resultCode, data)) {
            // Results that LicenseManager does not claim go to the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOffer:
                Intent registerIntent = new Intent(this, RegisterActivity.class);
                // The percentage computed in onInventoryReceived; RegisterActivity reads it as a
                // double and shows it in its title.
                registerIntent.putExtra("extra_percent", discountPercent);
                startActivity(registerIntent);
                break;
            case R.id.btnUpgrade:
                loadingOverlay.setVisibility(View.VISIBLE);
                // Registration is read again at press time rather than taken from onResume, so the
                // "plan" entry and the SKU launched below always agree.
                discounted = SignupManager.isRegistered(getApplicationContext());
                // -> Analytics Event <-
                Bundle bundle = new Bundle();
                bundle.putString("plan", discounted ? "discounted" : "paid");
                analytics.a("fb_mobile_initiated_checkout", bundle);
                if (discounted) {
                    LicenseManager.getInstance(getApplicationContext()).launchPurchaseFlow(this, "com.obnebex.music.tune.pro.discount");
                } else {
                    LicenseManager.getInstance(getApplicationContext()).launchPurchaseFlow(this, "com.obnebex.music.tune.pro");
                }
                break;
            case R.id.btnCancel:
                finish();
                break;
            case R.id.btnBack:
                Intent mainIntent = new Intent(this, MainActivity.class);
                // Same CLEAR_TOP and SINGLE_TOP combination as in RegisterActivity, returning to
                // an existing MainActivity.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(mainIntent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default layout is set here, so loadingOverlay and the background exist before any
        // inventory result; later results replace this layout.
        setContentView(R.layout.activity_upgrade);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        loadingOverlay = findViewById(R.id.loadingOverlay);
        analytics = p.b(getApplicationContext());
        ImageUtil.loadImage(getApplicationContext(), "blurred_bg.png", (ImageView) findViewById(R.id.background));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the listener here means callbacks stop reaching this activity while it is
        // hidden; onResume and onActivityResult add it back.
        LicenseManager.getInstance((Context) this).removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LicenseManager licenceManager = LicenseManager.getInstance((Context) this);
        licenceManager.addListener(this);
        final List<String> sku = new ArrayList<String>();
        sku.add("com.obnebex.music.tune.pro");
        sku.add("com.obnebex.music.tune.pro.discount");
        // The inventory is queried again on every resume, so each return to this screen leads to a
        // fresh onInventoryReceived or onError.
        licenceManager.queryInventory(sku);
        isPro = ProStatusUtils.resolveStatus(getApplicationContext()) == ProStatusUtils.ProStatus.PRO;
        discounted = SignupManager.isRegistered(getApplicationContext());
    }
}
