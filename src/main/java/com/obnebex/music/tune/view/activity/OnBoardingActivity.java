/*
 * Runs the onboarding flow as a ViewPager of fragments with a row of dot indicators, and sends the
 * user on to MainActivity. Whether the microphone permission is granted decides the page set: four
 * tuning pages with access, or a welcome and a microphone page without it. onResume rebuilds the
 * pager, adapter and dots every time, so a permission granted from the microphone page swaps in
 * the full flow. currentPage is shared between the page listener, the permission result and the
 * rebuild.
 */
package com.obnebex.music.tune.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.C;
import android.support.v4.app.Fragment;
import android.support.v4.app.q;
import android.support.v4.view.ViewPager;
import android.support.v7.app.m;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obnebex.music.tune.R;
import com.obnebex.music.tune.util.PermissionUtil;
import com.obnebex.music.tune.view.onboarding.FinalOnboardingFragment;
import com.obnebex.music.tune.view.onboarding.MicroOnboardingFragment;
import com.obnebex.music.tune.view.onboarding.OnboardingFragment;
import com.obnebex.music.tune.view.onboarding.TuningOnboardingFragment;
import com.obnebex.music.tune.view.onboarding.WelcomeOnboardingFragment;

public class OnBoardingActivity extends m implements View.OnClickListener {
    private ViewPager pager;
    private LinearLayout circlesLayout;
    private int currentPage;
    protected boolean permissionGranted;
    /**
     * Also sets how many dots are drawn: 4 with permission, 5 without.
     */
    private int pageCount = 5;

    /**
     * Needs circlesLayout to hold at least pageCount children, which buildIndicators ensures;
     * out-of-range pages are ignored.
     */
    private void updateIndicator(int page) {
        if (page >= pageCount) {
            return;
        }

        for (int x = 0; x < pageCount; x++) {
            View view = circlesLayout.getChildAt(x);

            if (x == page) {
                view.setBackground(getResources().getDrawable(R.drawable.circle_selected));
            } else {
                view.setBackground(getResources().getDrawable(R.drawable.circle));
            }
        }
    }

    private void buildIndicators() {
        circlesLayout = LinearLayout.class.cast(findViewById(R.id.circles));
        circlesLayout.removeAllViews();

        final float scale = getResources().getDisplayMetrics().density;
        int spaceInDP = 5;
        // Converts 5 dp to pixels, rounding to the nearest; at density 2.0, 5 × 2 + 0.5 = 10.5,
        // which becomes 10.
        int spaceInPixel = (int) (spaceInDP * scale + 0.5f);
        int indicatorSizeInPixels = getResources().getDimensionPixelSize(R.dimen.circle_indicator_size);

        for (int page = 0; page < pageCount; page++) {

            ImageView view = new ImageView(this);
            view.setBackground(getResources().getDrawable(R.drawable.circle));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorSizeInPixels, indicatorSizeInPixels);
            layoutParams.leftMargin = spaceInPixel;
            layoutParams.rightMargin = spaceInPixel;
            view.setLayoutParams(layoutParams);

            view.setPadding(spaceInPixel, 0, spaceInPixel, 0);

            circlesLayout.addView(view);
        }

        updateIndicator(currentPage);
    }

    private void requestMicPermission() {
        PermissionUtil.requestPermission(this, Manifest.permission.RECORD_AUDIO, 100);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnGo:

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                preferences.edit().putBoolean("onboarding", true).apply();
                preferences.edit().putBoolean("first_launch", false).apply();

                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);

                finish();

                break;

            case R.id.btnAllowAccess:

                requestMicPermission();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            case 100: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only a grant resets the page. The pager is rebuilt at page 0 on the
                    // following onResume, and a denial leaves the current page and page set
                    // unchanged.
                    currentPage = 0;
                }

                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        permissionGranted = PermissionUtil.isPermissionGranted(this, Manifest.permission.RECORD_AUDIO);

        // Decides the page count, the number of dots and the adapter branch before setupPager
        // reads them.
        pageCount = permissionGranted ? 4 : 5;

        setupPager();
    }

    void setupPager() {
        // Builds a new adapter each time so that the fragments match the current permission state;
        // the offscreen limit of 3 keeps the neighbouring pages created.
        pager = (ViewPager) findViewById(R.id.viewPager);

        pager.a(true, new PageTransformerAdapter());

        pager.a(new PageChangeListener());
        pager.setAdapter(new OnBoardingPagerAdapter(k()));

        pager.setOffscreenPageLimit(3);
        pager.setCurrentItem(currentPage);

        buildIndicators();
    }

    public class PageTransformerAdapter implements ViewPager.g {

        @Override
        public void a(View page, float position) {
            // Reads the fragment from the page's tag and skips pages without one.
            OnboardingFragment onBoardingFragment = OnboardingFragment.class.cast(page.getTag());

            if (onBoardingFragment != null) {
                onBoardingFragment.applyScrollTransform(page, position);
            }
        }
    }

    public class PageChangeListener implements ViewPager.f {

        @Override
        public void a(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void a(int state) {

        }

        @Override
        public void b(int position) {

            if (circlesLayout != null) {
                updateIndicator(position);
            }

            currentPage = position;
        }
    }

    public class OnBoardingPagerAdapter extends C {

        public OnBoardingPagerAdapter(q fm) {
            super(fm);
        }


        @Override
        public Fragment b(final int position) {

            if (permissionGranted) {

                switch (position) {
                    case 0:
                        return new WelcomeOnboardingFragment();
                    case 1:
                        return TuningOnboardingFragment.newInstance(false);
                    case 2:
                        return TuningOnboardingFragment.newInstance(true);

                    case 3:
                        return new FinalOnboardingFragment();
                }

            } else {

                switch (position) {
                    case 0:
                        return new WelcomeOnboardingFragment();

                    case 1:
                        return new MicroOnboardingFragment();
                }
            }

            return null;
        }

        @Override
        public int a() {
            // Without the permission only two pages are served, although pageCount is 5 then.
            return permissionGranted ? pageCount : 2;
        }
    }
}
