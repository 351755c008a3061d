/*
 * Onboarding page with a btnAllowAccess button, an ivSmartPhone view and three wave views. When
 * the page settles, the waves grow in from 1.5x scale and fade up in a staggered burst. When it
 * scrolls away to the right they fade out and the ivSmartPhone view lifts. Past one page away they
 * are reset, so the burst replays on return. Button taps go to whatever k() returns if it
 * implements View.OnClickListener.
 */
package com.obnebex.music.tune.view.onboarding;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.m;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import timber.log.Timber;

import com.obnebex.music.tune.R;
import com.obnebex.music.tune.util.ImageUtil;

public class MicroOnboardingFragment extends OnboardingFragment implements View.OnClickListener
{
    private View smartPhoneView;
    private View wavesView1;
    private View wavesView2;
    private View wavesView3;

    /**
     * Both sets are built in onCreateView around the wave views found there, so
     * applyScrollTransform must not run before onCreateView.
     */
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;

    private void resetScale(View view)
    {
        view.setScaleX(1);
        view.setScaleY(1);
    }

    private void startHideAnimation()
    {
        hideAnimator.start();
    }

    /**
     * All nine animators start together and only their durations differ, so the wave scales settle
     * one after another at 200, 400 and 600 ms.
     */
    private void buildAnimations()
    {
        showAnimator = new AnimatorSet();

        ObjectAnimator scaleXAnimator1 = ObjectAnimator.ofFloat(wavesView1, "scaleX", 1.5f, 1);
        ObjectAnimator scaleYAnimator1 = ObjectAnimator.ofFloat(wavesView1, "scaleY", 1.5f, 1);
        ObjectAnimator alphaAnimator1 = ObjectAnimator.ofFloat(wavesView1, "alpha", 0, 1);

        scaleXAnimator1.setDuration(200);
        scaleYAnimator1.setDuration(200);
        alphaAnimator1.setDuration(200);

        ObjectAnimator scaleXAnimator2 = ObjectAnimator.ofFloat(wavesView2, "scaleX", 1.5f, 1);
        ObjectAnimator scaleYAnimator2 = ObjectAnimator.ofFloat(wavesView2, "scaleY", 1.5f, 1);
        ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(wavesView2, "alpha", 0, 1);

        scaleXAnimator2.setDuration(400);
        scaleYAnimator2.setDuration(400);
        alphaAnimator2.setDuration(400);

        ObjectAnimator scaleXAnimator3 = ObjectAnimator.ofFloat(wavesView3, "scaleX", 1.5f, 1);
        ObjectAnimator scaleYAnimator3 = ObjectAnimator.ofFloat(wavesView3, "scaleY", 1.5f, 1);
        ObjectAnimator alphaAnimator3 = ObjectAnimator.ofFloat(wavesView3, "alpha", 0, 1);

        scaleXAnimator3.setDuration(600);
        scaleYAnimator3.setDuration(600);
        // Wave 3 becomes fully opaque at 300 ms but keeps shrinking until 600 ms.
        alphaAnimator3.setDuration(300);

        showAnimator.playTogether(scaleXAnimator1, scaleYAnimator1, scaleXAnimator2, scaleYAnimator2, scaleXAnimator3, scaleYAnimator3,
                                  alphaAnimator1, alphaAnimator2, alphaAnimator3);

        hideAnimator = new AnimatorSet();
        ObjectAnimator fadeOutAnimator1 = ObjectAnimator.ofFloat(wavesView1, "alpha", 1, 0);
        ObjectAnimator fadeOutAnimator2 = ObjectAnimator.ofFloat(wavesView2, "alpha", 1, 0);
        ObjectAnimator fadeOutAnimator3 = ObjectAnimator.ofFloat(wavesView3, "alpha", 1, 0);

        hideAnimator.playTogether(fadeOutAnimator1, fadeOutAnimator2, fadeOutAnimator3);
        hideAnimator.setDuration(200);
    }

    /**
     * Leaves the waves invisible at natural size, so the page first appears without them and a
     * later burst starts from nothing.
     */
    private void resetWaves()
    {
        wavesView1.setAlpha(0);
        wavesView2.setAlpha(0);
        wavesView3.setAlpha(0);

        resetScale(wavesView1);
        resetScale(wavesView2);
        resetScale(wavesView3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_onboarding_micro, null);

        view.findViewById(R.id.btnAllowAccess).setOnClickListener(this);

        smartPhoneView = view.findViewById(R.id.ivSmartPhone);
        wavesView1 = view.findViewById(R.id.ivWaves1);
        wavesView2 = view.findViewById(R.id.ivWaves2);
        wavesView3 = view.findViewById(R.id.ivWaves3);

        bindViews(view);

        // Must follow the findViewById calls, because each ObjectAnimator keeps the target it was
        // created with and would otherwise hold null.
        buildAnimations();

        resetWaves();

        return view;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void applyScrollTransform(View container, float offset)
    {
        super.applyScrollTransform(container, offset);

        // super has already updated the direction. Arriving at 0 from 0.3 counts as not moving
        // forward and starts the burst if it is idle. Arriving from -0.3 counts as forward and
        // falls into the next branch.
        if (offset == 0 && !isMovingForward())
        {
            if (!showAnimator.isRunning())
            {
                showAnimator.start();
            }
        }
        else if (offset >= -1 && offset <= 0)
        {
            // Waves keep their state while the page moves out to the left
            return;
        }
        else if (offset > 0 && offset <= 1)
        {
            if (smartPhoneView != null)
            {
                // This works out to -offset times 10 dp: at offset 0.5 the view sits 5 dp above
                // rest, and at 1 it sits 10 dp above.
                smartPhoneView.setTranslationY(((offset - 1) * ImageUtil.dpToPx(10, B()) + ImageUtil.dpToPx(10, B())) * -1);
            }

            // The hide is skipped at the very edge while scrolling back, while a hide is already
            // running, or until wave 1 has fully faded in.
            if ((offset <= 0.01 && !isMovingForward()) ||
                hideAnimator.isRunning() ||
                (wavesView1.getAlpha() != 1))
            {
                return;
            }

            startHideAnimation();
        }
        else
        {
            resetWaves();
        }
    }

    @Override
    public void onClick(View v)
    {
        m activity = k();

        // If k() yields nothing, the tap is ignored; an object that is not a listener only causes
        // an error log.
        if (activity != null)
        {
            try
            {
                View.OnClickListener listener = (View.OnClickListener)activity;
                listener.onClick(v);
            }
            catch (ClassCastException e)
            {
                Timber.tag("MicroOnboardingFragment").e("Acitivty does not implement OnClickListener");
            }
        }
    }
}
