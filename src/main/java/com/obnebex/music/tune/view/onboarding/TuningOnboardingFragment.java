/*
 * Onboarding page that demonstrates tuning in a mode fixed at creation: static runs the
 * ToneSequencer's startBase, otherwise startSweep. It shows a colored explanation text and builds
 * a TunerController over its own view. Playback starts as the page settles or is scrolled back
 * toward, and stops past one page away or in S().
 */
package com.obnebex.music.tune.view.onboarding;

import android.os.Bundle;
import android.support.v7.app.m;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnebex.music.tune.R;
import com.obnebex.music.tune.audio.ToneSequencer;
import com.obnebex.music.tune.tuner.TunerController;
import com.obnebex.music.tune.view.spans.SpannableBuilder;

public class TuningOnboardingFragment extends OnboardingFragment
{
    ToneSequencer tuningPlayer;
    TunerController controller;
    View tuningView;
    boolean isStatic;

    /**
     * The flag is stored under "static" in a Bundle given to m, and onCreateView reads it back
     * under the same key, so the two must change together.
     */
    public static TuningOnboardingFragment newInstance(boolean isStatic)
    {
        Bundle bundle = new Bundle();
        bundle.putBoolean("static", isStatic);

        TuningOnboardingFragment fragment = new TuningOnboardingFragment();
        fragment.m(bundle);

        return fragment;
    }

    @Override
    public void S()
    {
        super.S();

        if (tuningPlayer.isRunning())
        {
            tuningPlayer.stop();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        tuningView = inflater.inflate(R.layout.fragment_onboarding_tuning, null);

        isStatic = p().getBoolean("static");
        TextView textTuning = (TextView)tuningView.findViewById(R.id.textTuning);
        SpannableBuilder spannableBuilder;

        if (isStatic)
        {
            // The feature name fills the template's placeholder and is also passed to colorize
            // with the material_text color.
            String type = a(R.string.onboarding_feature_static_tuning);
            String text = String.format(a(R.string.onboarding_static_tuning), type);

            spannableBuilder = new SpannableBuilder(text);
            spannableBuilder.colorize(type, B().getColor(R.color.material_text));
        }
        else
        {
            String type = a(R.string.onboarding_feature_dynamic_tuning);
            String text = String.format(a(R.string.onboarding_dynamic_tuning), type);

            spannableBuilder = new SpannableBuilder(text);
            spannableBuilder.colorize(type, B().getColor(R.color.material_text));
        }

        spannableBuilder.applyTo(textTuning);

        bindViews(tuningView);

        controller = new TunerController((m)k(), q(), tuningView);
        // The sequencer drives the controller, so both are rebuilt with every new view.
        tuningPlayer = new ToneSequencer(controller);

        return tuningView;
    }

    @Override
    public void applyScrollTransform(View container, float offset)
    {
        super.applyScrollTransform(container, offset);

        // Offset exactly 0 starts playback whatever the direction; an active sequence is left
        // alone.
        if (offset == 0 && tuningPlayer != null && !tuningPlayer.isRunning())
        {
            if (isStatic)
            {
                tuningPlayer.startBase();
            }
            else
            {
                tuningPlayer.startSweep();
            }
        }

        if (offset >= -1 && offset <= 0)
        {
            // Left of center, playback starts only while moving toward 0 and nearer than -0.8,
            // e.g. offset -0.5 after -0.6.
            if (offset > -0.8 && offset < 1 && isMovingForward() && tuningPlayer != null && !tuningPlayer.isRunning())
            {
                if (isStatic)
                {
                    tuningPlayer.startBase();
                }
                else
                {
                    tuningPlayer.startSweep();
                }
            }
        }
        else if (offset > 0 && offset <= 1)
        {
            // Right of center mirrors this: playback starts only while moving back toward 0 and
            // below 0.8, e.g. 0.5 after 0.6.
            if (offset < 0.8 && offset > -1 && !isMovingForward() && tuningPlayer != null && !tuningPlayer.isRunning())
            {
                if (isStatic)
                {
                    tuningPlayer.startBase();
                }
                else
                {
                    tuningPlayer.startSweep();
                }
            }
        }
        else if (tuningPlayer.isRunning())
        {
            tuningPlayer.stop();
        }
    }
}
