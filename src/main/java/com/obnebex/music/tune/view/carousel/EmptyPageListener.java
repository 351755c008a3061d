package com.obnebex.music.tune.view.carousel;

/**
 * Both callbacks ignore their arguments, for places that need a listener but no reaction.
 */
public class EmptyPageListener implements VelocityViewPager.PageScrollListener
{
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // Default does nothing
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        // Default does nothing
    }
}
