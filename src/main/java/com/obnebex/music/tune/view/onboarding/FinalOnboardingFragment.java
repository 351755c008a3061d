/*
 * Last onboarding page: inflates its layout, binds it for the shared scroll transform, and passes
 * taps on the Go button to whatever k() returns, provided that object implements
 * View.OnClickListener.
 */
package com.obnebex.music.tune.view.onboarding;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.m;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import timber.log.Timber;

import com.obnebex.music.tune.R;

public class FinalOnboardingFragment extends OnboardingFragment implements View.OnClickListener
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_onboarding_final, null);

        // The fragment takes the tap only so that onClick can pass it on.
        view.findViewById(R.id.btnGo).setOnClickListener(this);

        // Without this, OnboardingFragment.applyScrollTransform would have no root view to move.
        bindViews(view);

        return view;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v)
    {
        m activity = k();

        // If k() yields nothing, the tap is dropped silently.
        if (activity != null)
        {
            try
            {
                View.OnClickListener listener = (View.OnClickListener)activity;
                listener.onClick(v);
            }
            catch (ClassCastException e)
            {
                // An object that is not a listener only causes an error log, and the tap has no
                // effect.
                Timber.tag("FinalOnboardingFragment").e("Activity does not implement OnClickListener");
            }
        }
    }
}
