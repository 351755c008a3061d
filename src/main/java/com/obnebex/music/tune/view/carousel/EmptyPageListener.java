package com.obnebex.music.tune.view.carousel;

/**
 * Both callbacks ignore their arguments; subclasses give onPageSelected.
 */
public abstract class EmptyPageListener implements VelocityViewPager.PageScrollListener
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
