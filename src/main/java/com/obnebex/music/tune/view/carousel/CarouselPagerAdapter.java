/*
 * Presents a small set of note pages as an endless ring: it reports pageCount * 1000 pages and
 * maps each page index back to a note with position % pageCount. The constructor picks the middle
 * page as the start, so scrolling can go far either way. getNearestPosition reads the pager's
 * current item and returns the page index that shows a requested note. b builds each page's
 * NoteFragment from the wrapped note index and the pager's current scale.
 */
package com.obnebex.music.tune.view.carousel;

import android.content.Context;
import android.support.v4.app.A;
import android.support.v4.app.Fragment;
import android.support.v4.app.q;

public class CarouselPagerAdapter extends A
{
    public enum SnapMode
    {
        UP,
        DOWN,
        CLOSEST
    }

    private Context context;
    private VelocityViewPager viewPager;

    protected int pageCount;
    protected q fragmentManager;
    protected int startPosition;

    public CarouselPagerAdapter(Context context, q fragmentManager, VelocityViewPager viewPager, int pageCount)
    {
        super(fragmentManager);
        this.context = context;
        this.viewPager = viewPager;
        this.pageCount = pageCount;
        // We want to keep going forever,
        // so allow going 1000x pageCount
        // and start in the center
        this.startPosition = pageCount * 1000 / 2;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public float a(int position)
    {
        return 1f;
    }

    @Override
    public int a()
    {
        // Total page count, matching the 1000 cycles that startPosition is centred in.
        return pageCount * 1000;
    }

    // This takes into account wrapping around for note positions,
    // making the closest note smoothly jump to the next or previous
    public int getNearestPosition(int targetNote, SnapMode snapMode)
    {
        int position = viewPager.getCurrentItem();

        // Position of the current item within one cycle of pages
        int baseModulus = position % pageCount;

        if(baseModulus == targetNote)
        {
            return position;
        }

        // Moves jump by 12 pages. CLOSEST compares the forward and backward distance: at 6011
        // (note 11) with target 1, 10 > |11 - 1 - 12| = 2, so it goes forward to 6013. At 6005
        // with target 2 it stays in the cycle at 6002.
        switch(snapMode)
        {
            case CLOSEST:
                // If we're greater than the target note,
                // just need to figure out if increasing the note or not is closest
                if(baseModulus > targetNote)
                {
                    if((baseModulus - targetNote) > Math.abs((baseModulus - targetNote - 12)))
                    {
                        return offsetPosition(position, baseModulus, targetNote, 12);
                    }
                    else
                    {
                        return offsetPosition(position, baseModulus, targetNote, 0);
                    }
                }
                else
                {
                    if((targetNote - baseModulus) < Math.abs((baseModulus - targetNote + 12)))
                    {
                        return offsetPosition(position, baseModulus, targetNote, 0);
                    }
                    else
                    {
                        return offsetPosition(position, baseModulus, targetNote, -12);
                    }
                }
            // UP never moves back: from 6005 to note 2 it gives 6014. DOWN never moves forward:
            // from 6002 to note 5 it gives 5993.
            case UP:
                if(baseModulus > targetNote)
                {
                    return offsetPosition(position, baseModulus, targetNote, 12);
                }
                return offsetPosition(position, baseModulus, targetNote, 0);
            case DOWN:
                if(baseModulus > targetNote)
                {
                    return offsetPosition(position, baseModulus, targetNote, 0);
                }
                return offsetPosition(position, baseModulus, targetNote, -12);
        }

        return 0;
    }

    private int offsetPosition(int current, int currentBaseMod, int targetNote, int offset)
    {
        // Subtracting the note difference lands on the target within the current cycle, and offset
        // then shifts by whole cycles.
        return current - (currentBaseMod - targetNote) + offset;
    }

    @Override
    public Fragment b(int position)
    {
        // The note index is wrapped, so every cycle repeats the same notes.
        return NoteFragment.newInstance(context, position % pageCount, viewPager.getScale());
    }

    public int getStartPosition()
    {
        return startPosition;
    }

    public int wrapPosition(int position)
    {
        // A negative position gives a negative remainder in Java.
        return position % pageCount;
    }
}
