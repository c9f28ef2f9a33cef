/*
 * Rebuilds each OverlayProjeto from a parcel through its parcel constructor, and sizes
 * OverlayProjeto arrays for the parcel machinery.
 */
package com.talranix.eltara.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

final class OverlayProjetoCreator implements Parcelable.Creator {
    @Override
    public OverlayProjeto createFromParcel(Parcel source) {
        return new OverlayProjeto(source);
    }

    @Override
    public OverlayProjeto[] newArray(int size) {
        return new OverlayProjeto[size];
    }
}
