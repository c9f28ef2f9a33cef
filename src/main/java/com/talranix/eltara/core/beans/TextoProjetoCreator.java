package com.talranix.eltara.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds TextoProjeto instances from parcels for the Parcelable machinery.
 */
final class TextoProjetoCreator implements Parcelable.Creator {
    @Override
    public TextoProjeto createFromParcel(Parcel source) {
        // Fields are read in the order TextoProjeto writes them to the parcel.
        return new TextoProjeto(source);
    }

    @Override
    public TextoProjeto[] newArray(int size) {
        // The array holds only nulls.
        return new TextoProjeto[size];
    }
}
