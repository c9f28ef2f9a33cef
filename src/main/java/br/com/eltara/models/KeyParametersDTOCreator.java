/*
 * Lets Android rebuild KeyParametersDTO objects through their Parcel constructor and allocate
 * typed KeyParametersDTO arrays during unparcelling.
 */
package br.com.eltara.models;

import android.os.Parcel;
import android.os.Parcelable;

final class KeyParametersDTOCreator implements Parcelable.Creator<KeyParametersDTO> {
	@Override
	public KeyParametersDTO createFromParcel(Parcel source) {
		return new KeyParametersDTO(source);
	}

	@Override
	public KeyParametersDTO[] newArray(int size) {
		return new KeyParametersDTO[size];
	}
}
