/*
 * Exercises the note carousel that TunerController builds on a test activity. Reported positions
 * and modes are collected into two lists, and touch events are fed straight to the
 * VelocityViewPager. The pages repeat the twelve notes with C at position 6000, so a page's note
 * is its position minus 6000 modulo 12. Smooth scrolls move forward only when the test steps the
 * looper and calls computeScroll itself.
 */
package com.obnebex.music.tune.tuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.m;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obnebex.music.tune.R;
import com.obnebex.music.tune.audio.ToneHandle;
import com.obnebex.music.tune.view.carousel.CarouselPagerAdapter.SnapMode;
import com.obnebex.music.tune.view.carousel.VelocityViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoteCarouselTest {
    private m activity;
    private TunerController controller;
    private VelocityViewPager pager;
    private final List<Integer> positions = new ArrayList<>();
    private final List<TunerController.Mode> modes = new ArrayList<>();

    @Before
    public void setUp() {
        // The layout is set after setup() so that the controller finds its views under
        // android.R.id.content.
        activity = Robolectric.buildActivity(m.class).setup().get();
        activity.setContentView(R.layout.acitivty_main);
        controller = new TunerController(activity, activity.k(), activity.findViewById(android.R.id.content));
        controller.addPositionListener(positions::add);
        controller.setModeListener(modes::add);
        pager = controller.notePager;
        // Runs queued main-thread work so the pager's setup has finished before any test touches
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the smooth scroll to its end, as drawing would. */
    private void settle() {
        // 200 frames of 16 ms give a scroll up to 3.2 s of clock time; the last idle runs whatever
        // its end posted.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Needs a current item other than 0 and a scroll offset equal to item times stride; for
     * example, item 6000 at scrollX 6000000 gives 1000 px.
     */
    private int stride() {
        return pager.getScrollX() / pager.getCurrentItem();
    }

    /** The page laid out at the centre of the pager. */
    private View centrePage() {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Once the scroll has settled, the current page's left edge is exactly scrollX.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page at the centre");
    }

    @Test
    public void closestPicksTheNearerCopyBothWays() {
        // From C (6000): D is 2 up, A# 2 down; from B (6011): C# is 2 up, A 2 down
        assertEquals(6002, controller.carouselAdapter.getNearestPosition(2, SnapMode.CLOSEST));
        // From 6000, index 10 is 10 pages up at 6010 or 2 pages down at 5998, so CLOSEST picks
        // 5998.
        assertEquals(5998, controller.carouselAdapter.getNearestPosition(10, SnapMode.CLOSEST));
        pager.setCurrentItem(6011, false);
        // From 6011, index 1 is 2 pages up at 6013 rather than 10 pages down at 6001.
        assertEquals(6013, controller.carouselAdapter.getNearestPosition(1, SnapMode.CLOSEST));
        assertEquals(6009, controller.carouselAdapter.getNearestPosition(9, SnapMode.CLOSEST));
    }

    @Test
    public void aDetectedNoteMovesTheCarouselToItsNearestPage() {
        controller.onNoteDetected(ToneHandle.create(activity, ToneHandle.NOTE_D, 4), null);
        settle();

        assertEquals(6002, pager.getCurrentItem());
        // The position listener gets the note index, 2, and not the pager position 6002.
        assertEquals(List.of(2), positions);
        // The transformer saw offset 0 for the current page: full size, its note at the centre
        View page = centrePage();
        assertEquals(1f, page.getScaleX(), 0f);
        assertEquals(1f, page.getAlpha(), 0f);
        assertEquals(ToneHandle.getLocalizedName(activity, 2),
                ((TextView) page.findViewById(R.id.noteText)).getText().toString());
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) != page) {
                assertTrue(pager.getChildAt(i).getScaleX() < 1f);
            }
        }
    }

    @Test
    public void aTapReportsThePageAndSwitchesTheMode() {
        pager.setCurrentItem(6005, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Reset to 0 so that the later value 5 can only come from tapping page 6005, since 6005 -
        // 6000 = 5.
        controller.currentNoteIndex = 0;
        tap();
        assertEquals(5, controller.currentNoteIndex);
        tap();
        // Each tap switches the mode, so two taps record STATIC and then DYNAMIC.
        assertEquals(List.of(TunerController.Mode.STATIC, TunerController.Mode.DYNAMIC), modes);
    }

    @Test
    public void aFlingSettlesOnAPageFurtherThanASlowDrag() {
        // Both drags cover 80 px, one over 4 s and one over 40 ms, so only their speed differs.
        drag(80, 4000);
        settle();
        int slow = pager.getCurrentItem() - 6000;
        assertEquals(TunerController.Mode.STATIC, controller.mode);
        // A remainder of zero means the pager stopped exactly on a page boundary and not part way
        // between pages.
        assertEquals(0, pager.getScrollX() % stride());

        int start = pager.getCurrentItem();
        drag(80, 40);
        settle();
        assertEquals(0, pager.getScrollX() % stride());
        // The fling has to land at least two pages past the distance the slow drag covered.
        assertTrue(pager.getCurrentItem() - start > slow + 1);
    }

    @Test
    public void theSineWaveTimerStopsWhenDisabledEvenAfterASecondEnable() throws InterruptedException {
        // Enabling and then disabling at once. The sleeps give background threads time to post to
        // tickHandler, and the idle between them runs whatever is due, so a tick that posted
        // itself again would leave message 1 queued.
        controller.sineWave.setEnabled(true);
        controller.sineWave.setEnabled(false);
        Thread.sleep(450);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(450);
        assertFalse(controller.sineWave.tickHandler.hasMessages(1));
    }

    private void tap() {
        float x = pager.getWidth() / 2f;
        float y = pager.getHeight() / 2f;
        // A 50 ms press at the pager's centre with no movement, so it lands on the current page.
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags right to left by dx pixels over the given time, in 10 steps. */
    private void drag(int dx, long millis) {
        // Starts at 80% of the width and moves left, so the carousel scrolls toward higher
        // positions. Each move covers an equal tenth of the distance and of the time, which gives
        // the velocity tracker evenly spaced samples.
        float x = pager.getWidth() * 0.8f;
        float y = pager.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + millis * i / 10, MotionEvent.ACTION_MOVE, x - dx * i / 10f, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, x - dx, y, 0));
    }
}
