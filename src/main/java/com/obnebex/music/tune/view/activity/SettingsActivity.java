/*
 * Settings screen for the concert-pitch offset, which only Pro users may change. Seek bar progress
 * 0..20 maps to an offset of -10..10. Every change resets the shared tuning settings, applies the
 * offset and saves it as "pitch_offset", and onResume restores the saved value. onResume also uses
 * ProStatusUtils to decide whether the bar is enabled and whether the upgrade prompt fades in. It
 * registers for LicenseManager callbacks, which onPause removes again, so inventory and purchase
 * callbacks can unlock the bar while the screen is open.
 */
package com.obnebex.music.tune.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.a.p;
import com.obnebex.commons.billing.LicenseManager;
import com.obnebex.commons.billing.util.Inventory;
import com.obnebex.music.tune.ProStatusUtils;
import com.obnebex.music.tune.R;
import com.obnebex.music.tune.TuneApplication;
import com.obnebex.music.tune.util.ImageUtil;
import com.obnebex.music.tune.view.SnappingSeekBar;
import com.obnebex.music.tune.view.spans.SpannableBuilder;

public class SettingsActivity extends android.support.v7.app.m implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, LicenseManager.IAPListener {

    /**
     * Set true by onResume for PRO or UNKNOWN status and by the two purchase callbacks; set false
     * only when onResume sees FREE.
     */
    protected boolean hasPro;
    protected boolean resumed;
    protected SnappingSeekBar pitchSeekBar;
    private p analytics;
    protected Handler handler = new Handler();
    /**
     * Posted on handler 300 ms after onResume sees FREE status; it is given this activity.
     */
    protected Runnable fadeInRunnable = new SettingsUpgradeAnimator(this);

    /**
     * Helper method to maps the pitch offset of range [-10, 10]
     * to seekbar progress of range [0, 20]
     * @param offset the pitch offset; Range: [-10, 10]
     * @return int the seekbar progress; Range: [0, 20]
     */
    private int offsetToProgress(final double offset) {
        // Works out to offset + 10: -10 gives 0, 0 gives 10 and 10 gives 20. The cast truncates
        // any fraction, so 2.5 gives 12.
        return (int) (20 + (offset - 10));
    }

    /**
     * Helper method used to map the seekbar progress to pitch offset values
     * @param progress the seekbar progress; Range: [0, 20])
     * @return float the pitch offset; Range: [-10, 10]
     */
    private float progressToOffset(int progress) {
        // Inverse of offsetToProgress: progress 0 gives -10, 10 gives 0 and 20 gives 10.
        return (float) (progress - 10);
    }

    @Override
    public void onError(final int errorCode, String message) {
        // Do nothing
    }

    @Override
    public void onInventoryReceived(final Inventory inventory) {
        // When a Pro SKU is owned, the UNKNOWN case has no break and falls through into PRO. So
        // with status UNKNOWN and only the discount SKU bought, validPro still becomes true. FREE
        // matches no case and changes nothing, even if the inventory holds a purchase.
        boolean validPro = false;
        switch (ProStatusUtils.resolveStatus(getApplicationContext())) {
            case UNKNOWN:
                if (!inventory.hasPurchase("com.obnebex.music.tune.pro")
                        && !inventory.hasPurchase("com.obnebex.music.tune.pro.discount")) {
                    break;
                }
            case PRO:
                validPro = true;
                break;
        }
        if (validPro) {
            findViewById(R.id.lUpgradeContainer).setVisibility(View.GONE);
            pitchSeekBar.setEnabled(true);
            hasPro = true;
        }
        Log.d("Settings", "onInventoryReceived() - has pro? " + hasPro);
    }

    @Override
    public void onPurchased(final String sku) {
        // Either Pro SKU unlocks the screen the same way onInventoryReceived does; any other SKU
        // is ignored.
        if (sku.equals("com.obnebex.music.tune.pro") || sku.equals("com.obnebex.music.tune.pro.discount")) {
            findViewById(R.id.lUpgradeContainer).setVisibility(View.GONE);
            pitchSeekBar.setEnabled(true);
            hasPro = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                finish();
                break;
            case R.id.btnUpgrade:
                Intent intent = new Intent(this, UpgradeActivity.class);
                // NO_ANIMATION together with overridePendingTransition(0, 0) opens UpgradeActivity
                // without a transition.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        analytics = p.b(getApplicationContext());
        ImageUtil.loadImage(getApplicationContext(), "blurred_bg.png",
                (ImageView) findViewById(R.id.background));
        // Initialize SeekBar
        pitchSeekBar = (SnappingSeekBar) findViewById(R.id.sbOffset);
        pitchSeekBar.setOnSeekBarChangeListener(this);
        // Initialize Buttons
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnUpgrade).setOnClickListener(this);
        TextView description = (TextView) findViewById(R.id.tvUpgradeDescription);
        final String proText = getString(R.string.upgrade_feature_concert_pitch);
        final String text = String.format(getString(R.string.upgrade_concert_pitch_available_in_pro), proText);
        SpannableBuilder descriptionBuilder = new SpannableBuilder(text);
        // Only the feature name inside the formatted sentence is colored, and the "®" sign is
        // raised as superscript.
        descriptionBuilder.colorize(proText, getResources().getColor(R.color.material_text));
        descriptionBuilder.superscript("®");
        descriptionBuilder.applyTo(description);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LicenseManager.getInstance((Context) this).removeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The reset runs first, so the new offset is applied to a freshly reset state. apply()
        // then writes the preference asynchronously.
        TuneApplication.getTuningSettings().reset();
        final float pitchOffset = progressToOffset(progress);
        TuneApplication.getTuningSettings().setPitchOffset(pitchOffset);
        // Save preference
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putFloat("pitch_offset", pitchOffset).apply();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Do nothing...
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Do nothing...
    }

    @Override
    protected void onResume() {
        super.onResume();
       // -> Analytics Event <-
        analytics.a("settings");
        // Setup IAP
        LicenseManager.getInstance((Context) this).addListener(this);
        // Update State and UI for Upgrade button according to Pro Status
        switch (ProStatusUtils.resolveStatus(getApplicationContext())) {
            case UNKNOWN:
            case PRO:
                // UNKNOWN is treated like PRO here: the upgrade container is removed and the bar
                // is enabled.
                hasPro = true;
                findViewById(R.id.lUpgradeContainer).setVisibility(View.GONE);
                pitchSeekBar.setEnabled(true);
            break;
            case FREE: {
                hasPro = false;
                pitchSeekBar.setEnabled(false);
                final View description = findViewById(R.id.tvUpgradeDescription);
                final View upgradeButton = findViewById(R.id.btnUpgrade);
                // The description and upgrade button start shifted up and fully transparent, and
                // fadeInRunnable runs 300 ms later on handler.
                description.setTranslationY(-50);
                description.setAlpha(0);
                upgradeButton.setTranslationY(-30);
                upgradeButton.setAlpha(0);
                handler.postDelayed(fadeInRunnable, 300);
                break;
            }
        }
        // Resume offset value (if there is any saved in the prefs)
        resumed = false;
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The default of 0 maps to progress 10. setProgress also calls onProgressChanged when the
        // value differs, which saves the same offset again.
        pitchSeekBar.setProgress(offsetToProgress(prefs.getFloat("pitch_offset", 0)));
    }
}
