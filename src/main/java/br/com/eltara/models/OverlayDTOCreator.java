/*
 * Lets Android rebuild OverlayDTO objects through their Parcel constructor and allocate OverlayDTO
 * arrays.
 */
package br.com.eltara.models;

import android.os.Parcel;
import android.os.Parcelable;

final class OverlayDTOCreator implements Parcelable.Creator<OverlayDTO> {
	@Override
	public OverlayDTO createFromParcel(Parcel source) {
		return new OverlayDTO(source);
	}

	@Override
	public OverlayDTO[] newArray(int size) {
		return new OverlayDTO[size];
	}
}
