/*
 * Launch screen that forwards at once. It renders the blur background layout to "blurred_bg.png",
 * which the other screens load as their background. It then starts onboarding or the main screen
 * and finishes itself, so Back does not return here.
 */
package com.obnebex.music.tune.view.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;

import com.obnebex.music.tune.R;
import com.obnebex.music.tune.util.ImageUtil;

public class SplashActivity extends android.support.v7.app.m {

    /**
     * Renders the background layout into the shared background image,
     * then starts the onboarding on first launch or the main screen otherwise.
     *
     * @param savedInstanceState the bundle created before an activity is destroyed
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deeplink);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The default is true, so onboarding is chosen whenever the "first_launch" key has never
        // been written.
        final boolean isFirstLaunch = prefs.getBoolean("first_launch", true);
        final View v = LayoutInflater.from(this).inflate(R.layout.blur_background, null);
        // The view is inflated without a parent and never attached; it exists only to be saved as
        // the image.
        ImageUtil.saveViewAsImage(this, v, "blurred_bg.png");
        final Intent intent = isFirstLaunch ? new Intent(getApplicationContext(), OnBoardingActivity.class) :
                new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }
}
