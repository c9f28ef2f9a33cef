/*
 * Lets Android rebuild AudioDTO objects from a Parcel and allocate AudioDTO arrays during
 * unparcelling.
 */
package br.com.eltara.models;

import android.os.Parcel;
import android.os.Parcelable;

final class AudioDTOCreator implements Parcelable.Creator<AudioDTO> {
	@Override
	public AudioDTO createFromParcel(Parcel source) {
		return new AudioDTO(source);
	}

	@Override
	public AudioDTO[] newArray(int size) {
		return new AudioDTO[size];
	}
}
