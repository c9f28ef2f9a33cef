package com.talranix.eltara.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Overlay instances from parcels for the Parcelable machinery.
 */
final class OverlayCreator implements Parcelable.Creator {
    @Override
    public Overlay createFromParcel(Parcel source) {
        // Each field is read in the order Overlay writes it to the parcel.
        return new Overlay(source);
    }

    @Override
    public Overlay[] newArray(int size) {
        // The array holds only nulls, as the Parcelable contract expects.
        return new Overlay[size];
    }
}
