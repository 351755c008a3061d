/*
 * Drives the tuner screen: a carousel of note pages, a cent bar, a sine wave and a Bezier curve
 * that take turns on screen, and a TuningColorizer built on the background view. Detected notes
 * arrive through onNoteDetected and levels through updateAmplitude. These scroll the carousel, set
 * the cents and swap the wave for the curve while a tone is present, tracked by the TONE/NOTONE
 * state. The mode decides how input is used, and taps, touches, freezing and pausing switch it,
 * usually reporting to the mode listener. Sizes and the curve's pivot ratio are only valid after
 * the cent bar reports its measurement.
 */
package com.obnebex.music.tune.tuner;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.app.q;
import android.support.v7.app.m;
import android.view.MotionEvent;
import android.view.View;

import com.obnebex.music.tune.R;
import com.obnebex.music.tune.audio.ToneHandle;
import com.obnebex.music.tune.view.BezierCurve;
import com.obnebex.music.tune.view.CentBar;
import com.obnebex.music.tune.view.SineWave;
import com.obnebex.music.tune.view.carousel.CarouselPagerAdapter;
import com.obnebex.music.tune.view.carousel.NoteColorCarouselItem;
import com.obnebex.music.tune.view.carousel.VelocityViewPager;
import com.obnebex.music.tune.view.interpolator.BezierInterpolator;

import java.util.ArrayList;
import java.util.List;

public class TunerController implements VelocityViewPager.OnItemClickListener, View.OnTouchListener, CentBar.OnViewMeasuredListener {
    /**
     * Size of the background view in pixels, zero until onViewMeasured runs; half of each gives
     * the centre the curve returns to when a tone ends.
     */
    protected int width;
    protected int height;
    protected Mode mode;
    /**
     * Vertical pivot of the curve as a fraction of the usable height; 0.52 is used until
     * onViewMeasured computes it from the cent bar.
     */
    private float pivotRatio = 0.52f;
    private m activity;
    protected BezierCurve bezierCurve;
    protected CentBar centBar;
    protected SineWave sineWave;
    protected CarouselPagerAdapter carouselAdapter;
    protected VelocityViewPager notePager;
    /**
     * Wrapped carousel index of the selected note, written by the page listener and by a tap in
     * DYNAMIC mode; non-DYNAMIC cent readings are measured against it.
     */
    protected int currentNoteIndex;
    private q fragmentManager;
    protected List<PositionListener> positionListeners;
    /**
     * Starts as NOTONE so the first detected note runs the wave-to-curve switch.
     */
    protected ToneState state = ToneState.NOTONE;
    /**
     * Mode to restore when unfrozen, saved by setFrozen(true).
     */
    protected Mode previousMode;
    private NoteColorCarouselItem pageTransformer;
    protected View staticOverlay;
    private View background;
    private TuningColorizer colorizer;
    private ModeListener modeListener;

    /**
     * Starts in DYNAMIC mode and binds every view at once, so a root view lacking any required id
     * makes construction throw.
     */
    public TunerController(m activity, q fragmentManager, View rootView) {
        this.mode = Mode.DYNAMIC;
        this.previousMode = this.mode;
        this.activity = activity;
        positionListeners = new ArrayList<>();
        this.fragmentManager = fragmentManager;
        bindViews(rootView);
    }

    private View findRequiredView(View view, int id) {
        View found = view.findViewById(id);

        if (found == null)
            throw new IllegalStateException("Root view does not contain view with id " + id);

        return found;
    }

    private void bindViews(View rootView) {
        this.bezierCurve = (BezierCurve) findRequiredView(rootView, R.id.bezier);
        this.bezierCurve.setAnimationDuration(300);
        this.centBar = (CentBar) findRequiredView(rootView, R.id.sbCents);
        this.sineWave = (SineWave) findRequiredView(rootView, R.id.sine);
        this.background = findRequiredView(rootView, R.id.background);
        // The colorizer must exist before setNotePager runs, because that method registers the
        // page transformer with it.
        this.colorizer = new TuningColorizer(activity, background);
        this.staticOverlay = findRequiredView(rootView, R.id.staticTuningOverlay);
        setNotePager((VelocityViewPager) findRequiredView(rootView, R.id.notePager));
        centBar.setOnViewMeasuredListener(this);
    }

    /**
     * With a tone showing, clears the state, fades the cent bar, sends the curve back to the
     * centre and resets the color; the reverse listener swaps the wave back in when the curve's
     * animation ends. Without a tone it only restarts the wave animation.
     */
    private void releaseTone() {
        if (this.state == ToneState.TONE) {
            state = ToneState.NOTONE;
            sineWave.setAmplitudeFactor(0);
            bezierCurve.setAnimationListener(new ToneReverseListener(this));

            ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(centBar, "alpha", 1f, 0f);
            fadeAnimator.setDuration(200);
            fadeAnimator.start();
            bezierCurve.animateTo(width / 2, height / 2, pivotRatio);
            if (colorizer != null)
                colorizer.animateToPrimary();
        } else {
            sineWave.startAnimation();
        }
    }

    /**
     * Shrinks the overlay to 75% and fades it out over 150 ms without changing its visibility,
     * then makes the page transformer inactive with the narrower fade range and refreshes the
     * pages.
     */
    private void hideOverlay() {
        if (staticOverlay != null) {
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(staticOverlay, "scaleX", 1f, 0.75f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(staticOverlay, "scaleY", 1f, 0.75f);
            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(staticOverlay, "alpha", 1f, 0f);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animatorX, animatorY, animatorAlpha);
            set.setDuration(150);
            set.start();
            pageTransformer.setActive(false);
            pageTransformer.setFadeRange(0.15f);
            notePager.refreshPages();
        }
    }

    /**
     * Reverse of hideOverlay; it also sets the overlay VISIBLE, which hideOverlay never undoes.
     */
    private void showOverlay() {
        if (staticOverlay != null) {
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(staticOverlay, "scaleX", 0.75f, 1f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(staticOverlay, "scaleY", 0.75f, 1f);
            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(staticOverlay, "alpha", 0f, 1f);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animatorX, animatorY, animatorAlpha);
            set.setDuration(150);
            set.start();
            staticOverlay.setVisibility(View.VISIBLE);
            pageTransformer.setActive(true);
            pageTransformer.setFadeRange(0.33f);
            notePager.refreshPages();
        }
    }

    /**
     * A null current note gives CLOSEST; otherwise a higher new frequency snaps UP and an equal or
     * lower one DOWN, so 440 Hz after 415 Hz gives UP.
     */
    public CarouselPagerAdapter.SnapMode chooseDirection(ToneHandle newNote, ToneHandle curNote) {
        CarouselPagerAdapter.SnapMode snapTo;

        if (curNote == null)
            snapTo = CarouselPagerAdapter.SnapMode.CLOSEST;
        else
            snapTo = newNote.getFrequency() > curNote.getFrequency() ? CarouselPagerAdapter.SnapMode.UP
                    : CarouselPagerAdapter.SnapMode.DOWN;

        return snapTo;
    }

    /**
     * Ignored in NOUPDATE. While a tone is showing, this ends it as releaseTone does, but hands
     * the amplitude to a listener on the curve instead of applying it now; otherwise the amplitude
     * is applied at once.
     */
    public void updateAmplitude(double amplitude) {
        if (mode == Mode.NOUPDATE)
            return;

        if (state == ToneState.TONE) {

            state = ToneState.NOTONE;
            this.sineWave.setAmplitudeFactor(0);
            bezierCurve.setAnimationListener(new DeferredAmplitudeListener(this, amplitude));

            ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(centBar, "alpha", 1f, 0f);
            fadeAnimator.setDuration(200);
            fadeAnimator.start();
            bezierCurve.animateTo(width / 2, height / 2, pivotRatio);
            if (colorizer != null)
                colorizer.animateToPrimary();
        } else {
            setAmplitude(amplitude);
        }
    }

    @Override
    public void onViewMeasured(View view) {
        float backgroundHeight = background.getHeight();

        // The measured view's centre over the background height, less the curve's bottom padding,
        // plus the background's top: a view with top 800 and height 100 over a background 1000
        // high at top 0 with no padding gives 850 / 1000 = 0.85.
        pivotRatio = (view.getTop() + view.getHeight() / 2) /
                (backgroundHeight - bezierCurve.getPaddingBottom() + background.getTop());
        height = background.getHeight();
        width = background.getWidth();

        // The expression reduces to width times scaleX, and two thirds of that is used as a
        // negative margin: 900 px at scale 1 gives −600, so neighbouring pages overlap the current
        // one.
        notePager.setPageMargin(-(int) (
                (background.getWidth() -
                        background.getWidth() *
                                (1.0f - background.getScaleX()))
                        / 3.0 * 2));
    }

    /**
     * Enters STATIC and shows the overlay only if not already static, without notifying the mode
     * listener. Passing null as the current note always snaps CLOSEST.
     */
    public void onStaticNote(ToneHandle tone) {
        if (this.mode != Mode.STATIC) {
            showOverlay();
            mode = Mode.STATIC;
        }

        notePager.setCurrentItem(carouselAdapter.getNearestPosition(
                tone.getNoteIndex(), chooseDirection(tone, null)
        ), true);
    }

    /**
     * Listeners already present by equals are ignored, so each is called once per change.
     */
    public void addPositionListener(TunerController.PositionListener listener) {
        if (!this.positionListeners.contains(listener))
            positionListeners.add(listener);
    }

    public void setModeListener(TunerController.ModeListener listener) {
        modeListener = listener;
    }

    /**
     * Starts the pager at the adapter's start position without animation, keeps two pages alive on
     * each side, makes this controller the click and touch handler, and registers the page
     * transformer for color changes.
     */
    public void setNotePager(VelocityViewPager notePager) {
        this.notePager = notePager;
        carouselAdapter = new CarouselPagerAdapter(this.activity, this.fragmentManager, this.notePager,
                12);
        this.notePager.setAdapter(carouselAdapter);
        this.notePager.setCurrentItem(carouselAdapter.getStartPosition(), false);
        this.notePager.setOffscreenPageLimit(2);
        pageTransformer = new NoteColorCarouselItem(activity,
                new BezierInterpolator(0.25, 0.1, 0.25, 1));
        this.notePager.setPageTransformer(true, pageTransformer);

        this.notePager.setOnPageChangeListener(new CarouselPageListener(this));
        this.notePager.setOnItemClickListener(this);
        this.notePager.setOnTouchListener(this);

        colorizer.addColorListener(pageTransformer);
    }

    /**
     * A tap cycles modes: DYNAMIC becomes STATIC and takes the tapped page as the selected note,
     * STATIC returns to DYNAMIC, and NOUPDATE returns to DYNAMIC without touching the overlay.
     */
    @Override
    public void onItemClick(Object item, View view, int position) {
        switch (mode) {
            case DYNAMIC:
                mode = Mode.STATIC;
                if (modeListener != null)
                    modeListener.onModeChanged(mode);
                currentNoteIndex = carouselAdapter.wrapPosition(position);
                showOverlay();
                break;
            case STATIC:
                mode = Mode.DYNAMIC;
                if (modeListener != null)
                    modeListener.onModeChanged(mode);
                hideOverlay();
                break;
            case NOUPDATE:
                mode = Mode.DYNAMIC;
                if (modeListener != null)
                    modeListener.onModeChanged(mode);
                break;
        }
    }

    /**
     * Freezing releases any tone, saves the mode, shows the overlay unless STATIC already has it
     * up, and enters NOUPDATE. Unfreezing restores the saved mode, notifying only if it differs,
     * and hides the overlay unless that mode is STATIC.
     */
    public void setFrozen(boolean freeze) {
        if (freeze) {
            releaseTone();
            this.previousMode = this.mode;
            if (this.previousMode != Mode.STATIC)
                showOverlay();
            this.mode = Mode.NOUPDATE;
            if (modeListener != null)
                modeListener.onModeChanged(mode);
        } else {
            if (this.mode != previousMode) {
                this.mode = this.previousMode;
                if (modeListener != null)
                    modeListener.onModeChanged(mode);
            }

            if (this.mode != Mode.STATIC)
                hideOverlay();
        }
    }

    protected void setAmplitude(double value) {
        if (this.sineWave != null) {
            // Square-root scaling: 302500 gives 550 / 550 = 1.0 and 75625 gives 0.5.
            sineWave.setAmplitudeFactor((float) Math.sqrt(value) / 550.f);
        }
    }

    /**
     * DYNAMIC shows the tone's own offset; other modes recompute the offset against the selected
     * note and clamp it to ±50 cents. The pages are refreshed in both cases.
     */
    protected void updateCents(ToneHandle currentTone) {
        if (this.mode == Mode.DYNAMIC) {
            if (centBar != null)
                centBar.setCents(currentTone.getOffsetCents());

            if (colorizer != null)
                colorizer.updateFromCents(currentTone.getOffsetCents());
        } else {
            // Shift the detected tone to octave 4 and measure it against the selected note
            double baseFreq = currentTone.getFrequency() * Math.pow(2, currentTone.getOffsetCents() / 1200.0);
            // Each octave away from 4 halves or doubles the frequency, so octave 5 multiplies by
            // 2^-1.
            double toneFreq = currentTone.getOctave() != 4.0 ? baseFreq * Math.pow(2, 4.0 - currentTone.getOctave()) : baseFreq;
            double basisFreq = ToneHandle.frequencyOf(currentNoteIndex);
            // 1200·log2 of the ratio gives cents: 453 Hz against 440 Hz is about 50.4, clamped to
            // 50.
            double offsetCents = Math.max(Math.min(Math.log(toneFreq / basisFreq) * 1200.0 / Math.log(2), 50), -50);
            if (centBar != null)
                centBar.setCents(offsetCents);

            if (colorizer != null)
                colorizer.updateFromCents(offsetCents);
        }

        notePager.refreshPages();
    }

    /**
     * Ignored in NOUPDATE. Only DYNAMIC mode scrolls the carousel, and not while the user drags
     * it.
     */
    public void onNoteDetected(ToneHandle currentTone, ToneHandle previousTone) {
        if (mode == Mode.NOUPDATE)
            return;

        if (notePager != null && mode == Mode.DYNAMIC && !notePager.isBeingDragged()) {
            notePager.setCurrentItem(carouselAdapter.getNearestPosition(
                    currentTone.getNoteIndex(),
                    chooseDirection(currentTone, previousTone)
            ), true);
        }

        updateCents(currentTone);

        // On the first note after silence, the curve's control point goes to the centre, and the
        // wave animation starts with an end listener that hands over to the curve. The cent bar
        // also fades in. Later notes only move the curve.
        if (state == ToneState.NOTONE) {
            state = ToneState.TONE;
            bezierCurve.updateControlPoint(width / 2, height / 2, pivotRatio);
            sineWave.setAnimationListener(new ToneEndListener(this));
            sineWave.startAnimation();

            final ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(centBar, "alpha", 0f, 1f);
            fadeAnimator.setDuration(200);
            fadeAnimator.start();
        } else {
            updateBezierPosition();
        }
    }

    /**
     * Pausing releases the tone, hides the curve at once and enters NOUPDATE with the overlay
     * shown; resuming always goes to DYNAMIC, not to the mode held before.
     */
    public void setPaused(boolean paused) {
        if (paused) {
            releaseTone();
            bezierCurve.setVisibility(View.INVISIBLE);
            mode = Mode.NOUPDATE;
            if (modeListener != null)
                modeListener.onModeChanged(mode);
            showOverlay();
        } else {
            mode = Mode.DYNAMIC;
            if (modeListener != null)
                modeListener.onModeChanged(mode);
            hideOverlay();
        }
    }

    public Context getContext() {
        return this.activity;
    }

    /**
     * Moves the curve horizontally to the cent bar's position for the current cents, at half the
     * curve's own height.
     */
    protected void updateBezierPosition() {
        if (bezierCurve != null && centBar != null)
            bezierCurve.animateTo(
                    (float) centBar.getExactPositionOfCents(),
                    bezierCurve.getHeight() / 2, pivotRatio);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case DYNAMIC:
                mode = Mode.STATIC;
                if (modeListener != null)
                    modeListener.onModeChanged(mode);
                showOverlay();
                break;
        }

        return false;
    }

    /**
     * DYNAMIC follows detected notes, STATIC keeps the selected note and measures against it, and
     * NOUPDATE ignores new notes and amplitudes.
     */
    public enum Mode {
        DYNAMIC,
        STATIC,
        NOUPDATE
    }

    public interface PositionListener {
        void onPositionChanged(int position);
    }

    private enum ToneState {
        TONE,
        NOTONE
    }

    public interface ModeListener {
        void onModeChanged(Mode mode);
    }
}
