/*
 * Rebuilds VelocityViewPager.SavedState objects from a Parcel, passing along the class loader, and
 * allocates typed SavedState arrays for the parceling framework.
 */
package com.obnebex.music.tune.view.carousel;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<VelocityViewPager.SavedState> {
    SavedStateCreator() {
    }

    @Override
    public VelocityViewPager.SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new VelocityViewPager.SavedState(in, loader);
    }

    @Override
    public VelocityViewPager.SavedState[] newArray(int size) {
        return new VelocityViewPager.SavedState[size];
    }
}
