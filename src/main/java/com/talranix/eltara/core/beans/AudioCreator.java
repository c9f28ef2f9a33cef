/*
 * Parcelable creator for Audio: each parcel is handed to Audio's Parcel constructor, and newArray
 * makes an array of the requested size.
 */
package com.talranix.eltara.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Audio instances from parcels.
 */
final class AudioCreator implements Parcelable.Creator {
    @Override
    public Audio createFromParcel(Parcel source) {
        return new Audio(source);
    }

    @Override
    public Audio[] newArray(int size) {
        return new Audio[size];
    }
}
