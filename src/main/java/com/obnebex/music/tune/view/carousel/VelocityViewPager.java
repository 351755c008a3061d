/*
 * Lays pages side by side, scrolls them by drag or fling and keeps only the pages near the scroll
 * position alive. Position is held twice, as scrollX in pixels and as curItem, which select
 * updates, and stride() converts between them. Touch events feed one VelocityTracker; a drag
 * scrolls directly and a release goes to settle, which starts the scroller toward a page, after
 * which computeScroll steps the scroll each frame. Every scroll change runs pageScrolled, which
 * calls populate to create and destroy pages through the adapter and refreshPages to run the
 * transformer again.
 */
package com.obnebex.music.tune.view.carousel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.A;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Horizontal pager of the adapter's fragment pages. Page p lies at p * (page width + page margin);
 * a negative margin overlaps the pages so neighbours show. A tap on a page is that page's click;
 * the events that reach the pager itself are drags, and a fling travels as far as its velocity
 * carries before it settles on a page.
 */
public class VelocityViewPager extends ViewGroup
{
    /**
     * populate sorts with it after adding pages and expects items in ascending position
     * afterwards.
     */
    private static final Comparator<PageItem> COMPARATOR = new VelocityPageComparator();

    /** A page alive in the pager: its adapter object (the fragment) and position. */
    static class PageItem
    {
        Object object;
        int position;
    }

    /**
     * Live pages; sorted after each populate, so the first and last entries bound the contiguous
     * live range.
     */
    private final ArrayList<PageItem> items = new ArrayList<>();
    /**
     * Drives smooth scrolls and flings; computeScroll reads its position each frame.
     */
    private final VelocityScroller scroller;
    /**
     * Posted when a scroller run finishes and run directly on a jump.
     */
    private final Runnable endScroll = new ScrollResetTask(this);
    /**
     * Pixels a finger must move before a drag starts; flings at or below minFlingVelocity settle
     * on the nearest page, and velocities are capped at maxFlingVelocity.
     */
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private A adapter;
    /**
     * Selected page; leads the scroll during a smooth scroll, since select sets it before the
     * scroller arrives.
     */
    private int curItem;
    /**
     * Pages kept on each side of the centre page: 1 keeps up to three alive.
     */
    private int offscreenLimit = 1;
    private int pageMargin;
    /**
     * 1 while dragging and 2 while settling, as set here; listeners hear only changes.
     */
    private int scrollState;
    private boolean beingDragged;
    /**
     * Advanced by the whole pixels scrolled, so the leftover fraction carries into the next move.
     */
    private float lastMotionX;
    private VelocityTracker velocityTracker;
    private PageScrollListener listener;
    private PageTransformer transformer;
    private OnItemClickListener itemClickListener;

    public VelocityViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        scroller = new VelocityScroller(context, new QuinticEaseOutInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setAdapter(A adapter)
    {
        this.adapter = adapter;
    }

    public int getCurrentItem()
    {
        return curItem;
    }

    public void setCurrentItem(int item, boolean smoothScroll)
    {
        // Clamped to 0..adapter.a() - 1, so 7 becomes 4 when adapter.a() is 5.
        item = Math.max(0, Math.min(item, adapter.a() - 1));
        if(smoothScroll)
        {
            // Starts from the current scrollX and covers the distance to item * stride: from 300
            // to item 2 with a stride of 400 it scrolls 500 pixels.
            scroller.startScroll(getScrollX(), 0, item * stride() - getScrollX(), 0);
        }
        // curItem changes at once; the scroll catches up in computeScroll.
        select(item, smoothScroll);
    }

    public void setOffscreenPageLimit(int limit)
    {
        offscreenLimit = limit;
        // Pages are created or dropped right away for the new limit.
        populate();
    }

    public void setPageMargin(int margin)
    {
        pageMargin = margin;
        // The margin changes stride, so the pager jumps to the current page's new start before
        // relayout.
        select(curItem, false);
        requestLayout();
    }

    /** The scale NoteFragment gives the text of a new page. */
    public float getScale()
    {
        return 1f;
    }

    public boolean isBeingDragged()
    {
        return beingDragged;
    }

    public void setOnPageChangeListener(PageScrollListener listener)
    {
        this.listener = listener;
    }

    /** Pages are drawn in the order they were added, whatever reverseDrawingOrder says. */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer)
    {
        this.transformer = transformer;
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        itemClickListener = listener;
    }

    void setScrollState(int state)
    {
        // Setting the same state twice is silent.
        if(scrollState != state)
        {
            scrollState = state;
            if(listener != null)
            {
                listener.onPageScrollStateChanged(state);
            }
        }
    }

    /** Creates the pages within the offscreen limit of the page at the scroll position, drops the rest. */
    void populate()
    {
        int stride = stride();
        // Centre comes from scrollX rather than curItem, so the pages around the visible position
        // live during a scroll: scrollX 1000 with stride 400 gives round(2.5) = 3. Before
        // measuring, with a zero stride, curItem is used.
        int center = stride > 0 ? Math.round((float) getScrollX() / stride) : curItem;
        int first = Math.max(0, center - offscreenLimit);
        // With limit 1 and centre 3 the live range is 2..4, cut to 0..adapter.a() - 1.
        int last = Math.min(adapter.a() - 1, center + offscreenLimit);
        for(Iterator<PageItem> it = items.iterator(); it.hasNext(); )
        {
            PageItem page = it.next();
            // Pages outside the range on either side are destroyed through the adapter and
            // removed.
            if(page.position < first || page.position > last)
            {
                adapter.destroyItem(this, page.position, page.object);
                it.remove();
            }
        }
        // The pages left are sorted and side by side, from lo to hi
        int lo = items.isEmpty() ? last + 1 : items.get(0).position;
        // When no page is left, lo = last + 1 and hi = last make the range empty, so every
        // position from first to last is created.
        int hi = items.isEmpty() ? last : items.get(items.size() - 1).position;
        for(int position = first; position <= last; position++)
        {
            // Only positions outside lo..hi are new: live 1..3 moving to 2..4 keeps 2 and 3 and
            // creates only 4.
            if(position < lo || position > hi)
            {
                PageItem page = new PageItem();
                page.position = position;
                page.object = adapter.instantiateItem(this, position);
                items.add(page);
            }
        }
        // New pages were appended at the end, so sorting restores position order for the next
        // pass.
        Collections.sort(items, COMPARATOR);
        // Called once after all destroy and instantiate calls of this pass.
        adapter.finishUpdate(this);
    }

    /** Applies the transformer again to every page. */
    public void refreshPages()
    {
        if(transformer == null)
        {
            return;
        }
        for(int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            PageItem page = pageForChild(child);
            if(page != null)
            {
                // Offset is the page's start minus scrollX in page widths: page 2 with stride 400,
                // width 360 and scrollX 620 gives (800 - 620) / 360 = 0.5.
                transformer.transformPage(child, page.position, (float) (page.position * stride() - getScrollX()) / pageWidth());
            }
        }
    }

    private void select(int item, boolean smoothScroll)
    {
        // Taken before curItem is overwritten, so onPageSelected fires only on a real change.
        boolean changed = item != curItem;
        curItem = item;
        if(smoothScroll)
        {
            // The caller has already started the scroller; the invalidate makes computeScroll run.
            setScrollState(2);
            postInvalidateOnAnimation();
        }
        else
        {
            // A running scroll is stopped before the jump so it cannot move the pager away again.
            scroller.abortAnimation();
            scrollTo(item * stride(), 0);
            endScroll.run();
            refreshPages();
        }
        if(changed && listener != null)
        {
            listener.onPageSelected(item);
        }
    }

    private int pageWidth()
    {
        // Inner width times adapter.a(curItem), truncated to whole pixels; the factor depends on
        // the current item, so width and stride can change with curItem.
        return (int) ((getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) * adapter.a(curItem));
    }

    private int stride()
    {
        // Layout and scrolling both use this one value, so pages and scroll positions stay
        // aligned.
        return pageWidth() + pageMargin;
    }

    private PageItem pageForChild(View child)
    {
        // Linear search matching the child to its page through the adapter; null for a view of no
        // live page.
        for(PageItem page : items)
        {
            if(adapter.isViewFromObject(child, page.object))
            {
                return page;
            }
        }
        return null;
    }

    private void pageScrolled()
    {
        int stride = stride();
        int x = getScrollX();
        if(listener != null)
        {
            // x / stride is the page at the left edge and x % stride the pixels past it: scrollX
            // 1000 with stride 400 gives page 2, offset 0.5 and 200 pixels.
            listener.onPageScrolled(x / stride, (float) (x % stride) / stride, x % stride);
        }
        // Runs on every drag move and scroller frame, so pages are created and dropped while
        // scrolling.
        populate();
        refreshPages();
    }

    @Override
    public void onViewAdded(View child)
    {
        super.onViewAdded(child);
        // The page takes its own taps
        child.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Looked up at click time; with no matching live page or no listener the tap is
                // ignored.
                PageItem page = pageForChild(v);
                if(page != null && itemClickListener != null)
                {
                    itemClickListener.onItemClick(page.object, v, page.position);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The pager takes the size its parent offers; each child is then measured exactly at
        // pageWidth by the inner height.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = MeasureSpec.makeMeasureSpec(pageWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for(int i = 0; i < getChildCount(); i++)
        {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes stride, so the pager jumps back onto the current page without
        // animation.
        select(curItem, false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        for(int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            PageItem page = pageForChild(child);
            if(page != null)
            {
                // Placed by page position, not child index: page 3 with stride 400 and left
                // padding 16 starts at 1216.
                int left = getPaddingLeft() + page.position * stride();
                child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            }
        }
        // After layout, so offsets match the new positions.
        refreshPages();
    }

    @Override
    public void computeScroll()
    {
        // Returns early when no scroll runs, so idle frames do no work.
        if(scroller.isFinished())
        {
            return;
        }
        // Advances the scroller to the current frame time.
        scroller.computeScrollOffset();
        scrollTo(scroller.getCurrX(), 0);
        pageScrolled();
        if(scroller.isFinished())
        {
            // Posted rather than run, so the end task comes after this frame.
            post(endScroll);
        }
        else
        {
            // Keeps asking for frames until the scroller finishes.
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Every event feeds the tracker, so the velocity covers the whole gesture.
        trackVelocity(ev);
        int action = ev.getActionMasked();
        if(action == MotionEvent.ACTION_DOWN)
        {
            // Down only records the position and is not intercepted, so a tap still reaches the
            // page's click listener.
            lastMotionX = ev.getX();
        }
        else if(action == MotionEvent.ACTION_MOVE)
        {
            // A horizontal move beyond touchSlop takes the gesture from the page; vertical
            // movement is not tested.
            if(Math.abs(ev.getX() - lastMotionX) > touchSlop)
            {
                startDrag(ev.getX());
            }
        }
        else
        {
            // Up, cancel and other actions end any drag and release the tracker.
            endDrag();
        }
        // True sends the rest of the gesture to onTouchEvent instead of the child.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        trackVelocity(ev);
        float x = ev.getX();
        switch(ev.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Repeated here for gestures that reach the pager without passing interception.
                if(!beingDragged && Math.abs(x - lastMotionX) > touchSlop)
                {
                    startDrag(x);
                }
                if(beingDragged)
                {
                    // A finger moving left gives a positive dx and scrolls right; lastMotionX
                    // moves by the integer dx, so a move of 10.6 pixels scrolls 10 and keeps 0.6
                    // for the next move.
                    int dx = (int) (lastMotionX - x);
                    lastMotionX -= dx;
                    // Clamped between 0 and (adapter.a() - 1) * stride, so a drag cannot pass
                    // either end.
                    scrollTo(Math.max(0, Math.min(getScrollX() + dx, (adapter.a() - 1) * stride())), 0);
                    pageScrolled();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(beingDragged)
                {
                    // Pixels per second, capped at maxFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                    // A cancel settles with zero velocity, on the nearest page.
                    settle(up ? (int) velocityTracker.getXVelocity() : 0);
                }
                // Runs on every up or cancel, dragging or not, releasing the tracker.
                endDrag();
                break;
        }
        // Always consumes, so the pager keeps receiving the gesture after the down.
        return true;
    }

    private void trackVelocity(MotionEvent ev)
    {
        if(velocityTracker == null)
        {
            // Obtained on the first event of a gesture and recycled in endDrag.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void startDrag(float x)
    {
        beingDragged = true;
        lastMotionX = x;
        scroller.abortAnimation();
        setScrollState(1);
        // Keeps the parents from taking the gesture away during the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void endDrag()
    {
        beingDragged = false;
        if(velocityTracker != null)
        {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /** A slow release settles on the nearest page; a fling on the page nearest to where it ends. */
    private void settle(int velocity)
    {
        int stride = stride();
        if(Math.abs(velocity) <= minFlingVelocity)
        {
            // Rounds to the nearest page: scrollX 1300 with stride 400 rounds 3.25 to page 3.
            setCurrentItem(Math.round((float) getScrollX() / stride), true);
            return;
        }
        // Negated because a finger moving right, with positive velocity, must scroll toward lower
        // x; the bounds keep the fling between the first and last page.
        scroller.fling(getScrollX(), 0, -velocity, 0, 0, (adapter.a() - 1) * stride, 0, 0);
        int item = Math.round((float) scroller.getFinalX() / stride);
        // The fling's own end is moved to the nearest page's start: an end of 1750 with stride 400
        // rounds 4.375 to page 4 and ends at 1600.
        scroller.setFinalX(item * stride);
        // The scroller already holds the motion; select records the page and marks the settling
        // state.
        select(item, true);
    }

    @Override
    protected Parcelable onSaveInstanceState()
    {
        SavedState state = new SavedState(super.onSaveInstanceState());
        // Only curItem is added to the base state.
        state.position = curItem;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state)
    {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Restored without animation; setCurrentItem clamps the saved position.
        setCurrentItem(savedState.position, false);
    }

    public interface PageScrollListener
    {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public interface PageTransformer
    {
        /** offset is 0 for the page at the centre, else its distance from there in page widths. */
        void transformPage(View page, int position, float offset);
    }

    public interface OnItemClickListener
    {
        void onItemClick(Object item, View view, int position);
    }

    /** Keeps the current item across a restore. */
    public static class SavedState extends BaseSavedState
    {
        private static final SavedStateCreator CALLBACKS = new SavedStateCreator();

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SavedState>()
        {
            @Override
            public SavedState createFromParcel(Parcel in, ClassLoader loader)
            {
                // Both creator entry points delegate to CALLBACKS; the one without a loader passes
                // null.
                return CALLBACKS.createFromParcel(in, loader);
            }

            @Override
            public SavedState createFromParcel(Parcel in)
            {
                return CALLBACKS.createFromParcel(in, null);
            }

            @Override
            public SavedState[] newArray(int size)
            {
                return CALLBACKS.newArray(size);
            }
        };

        int position;

        SavedState(Parcelable superState)
        {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader)
        {
            super(in, loader);
            // Read after the base state, in the order writeToParcel writes them.
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            super.writeToParcel(out, flags);
            // Written after the base state; the parcel constructor reads in this order.
            out.writeInt(position);
        }
    }
}
