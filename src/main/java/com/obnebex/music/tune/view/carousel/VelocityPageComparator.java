package com.obnebex.music.tune.view.carousel;

import java.util.Comparator;

/**
 * Compares the page positions of two page items.
 */
final class VelocityPageComparator implements Comparator<VelocityViewPager.PageItem>
{
    @Override
    public int compare(VelocityViewPager.PageItem lhs, VelocityViewPager.PageItem rhs)
    {
        // Ascending by position; equal positions compare as 0.
        return lhs.position - rhs.position;
    }
}
