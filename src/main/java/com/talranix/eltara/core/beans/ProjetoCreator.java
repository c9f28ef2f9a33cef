/*
 * Parcelable creator for Projeto: each parcel is handed to Projeto's Parcel constructor, and
 * newArray makes an array of the requested size.
 */
package com.talranix.eltara.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Projeto instances from parcels.
 */
final class ProjetoCreator implements Parcelable.Creator {
    @Override
    public Projeto createFromParcel(Parcel source) {
        return new Projeto(source);
    }

    @Override
    public Projeto[] newArray(int size) {
        return new Projeto[size];
    }
}
