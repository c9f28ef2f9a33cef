/*
 * Rebuilds each Ponto from a parcel through its parcel constructor, and sizes Ponto arrays for the
 * parcel machinery.
 */
package com.talranix.eltara.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

final class PontoCreator implements Parcelable.Creator {
    @Override
    public Ponto createFromParcel(Parcel source) {
        return new Ponto(source);
    }

    @Override
    public Ponto[] newArray(int size) {
        return new Ponto[size];
    }
}
