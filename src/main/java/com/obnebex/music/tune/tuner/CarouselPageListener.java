/*
 * Turns a page selection in the note carousel into a note index using the adapter's wrapping. When
 * that index changes, it stores the index on the controller and notifies each position listener.
 */
package com.obnebex.music.tune.tuner;

import com.obnebex.music.tune.view.carousel.EmptyPageListener;

class CarouselPageListener extends EmptyPageListener {
    final TunerController owner;

    CarouselPageListener(TunerController owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        int noteIndex = owner.carouselAdapter.wrapPosition(position);

        if (owner.currentNoteIndex != noteIndex) {
            owner.currentNoteIndex = noteIndex;

            for (TunerController.PositionListener listener : owner.positionListeners) {
                listener.onPositionChanged(owner.currentNoteIndex);
            }
        }
    }
}
