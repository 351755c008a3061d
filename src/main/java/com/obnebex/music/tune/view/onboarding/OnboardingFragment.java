/*
 * Base for onboarding pages. A subclass passes its inflated root to bindViews in onCreateView.
 * applyScrollTransform then shifts, scales and fades the root, the container and any topContainer
 * or content_area view for offsets from -1 to 1. It also records the scroll direction that
 * subclasses read.
 */
package com.obnebex.music.tune.view.onboarding;

import android.support.v4.app.Fragment;
import android.view.View;

import com.obnebex.music.tune.R;

public abstract class OnboardingFragment extends Fragment
{
    protected View rootView;
    protected View topContainer;
    protected View contentArea;

    protected float lastOffset;
    protected boolean movingForward;

    public void applyScrollTransform(View container, float offset)
    {
        // rootView is used without a null check, so bindViews must have run first.
        int width = rootView.getWidth();

        if (offset >= -1 && offset <= 0)
        {
            // Example with width 1000 and offset -0.5: alpha 0.5, container shifted +500, content
            // area moved to -499, top container moved to -749 and scaled about 1.17.
            float contentAlpha = 1 + offset;
            float flipPosition = width * (-offset);
            float contentFlipPos = 1 - flipPosition;
            float flipOutPos = 1 - (1.5f * width * (-offset));

            container.setTranslationX(flipPosition);

            if (contentArea != null)
            {
                contentArea.setTranslationX(contentFlipPos);
            }

            if (topContainer != null)
            {
                topContainer.setTranslationX(flipOutPos);

                float scaleFactor = 1 + Math.abs(offset) / 3;

                topContainer.setScaleX(scaleFactor);
                topContainer.setScaleY(scaleFactor);
            }

            rootView.setAlpha(contentAlpha);
        }
        else if (offset > 0 && offset <= 1)
        {
            // Example with width 1000 and offset 0.25: alpha 0.75, container shifted -250, top
            // container scaled 1.05; on this side the content area is not moved.
            float contentAlpha = 1 - offset;
            float flipPosition = -offset * width;

            container.setTranslationX(flipPosition);

            if (topContainer != null)
            {
                float scaleFactor = 1 + Math.abs(offset) / 5;

                topContainer.setScaleX(scaleFactor);
                topContainer.setScaleY(scaleFactor);
            }

            rootView.setAlpha(contentAlpha);
        }

        // This runs for every offset, even outside -1..1, so the direction stays current; the
        // first call compares against 0.
        movingForward = offset > lastOffset;
        lastOffset = offset;
    }

    public void bindViews(View rootView)
    {
        // The tag lets code that holds only the root view find its fragment.
        rootView.setTag(this);

        this.rootView = rootView;
        this.topContainer = rootView.findViewById(R.id.topContainer);
        this.contentArea = rootView.findViewById(R.id.content_area);
    }

    public boolean isMovingForward()
    {
        return movingForward;
    }
}
