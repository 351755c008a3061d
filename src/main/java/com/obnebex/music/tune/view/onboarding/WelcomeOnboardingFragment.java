/*
 * Simplest onboarding page: inflates the welcome layout and binds it, so only the base class's
 * scroll transform acts on it; it sets no listeners, animations or audio of its own.
 */
package com.obnebex.music.tune.view.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnebex.music.tune.R;

public class WelcomeOnboardingFragment extends OnboardingFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_onboarding_welcome, null);

        bindViews(view);

        return view;
    }
}
