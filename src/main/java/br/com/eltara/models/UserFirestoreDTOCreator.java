/*
 * Lets Android rebuild UserFirestoreDTO objects through their Parcel constructor and allocate
 * typed UserFirestoreDTO arrays.
 */
package br.com.eltara.models;

import android.os.Parcel;
import android.os.Parcelable;

final class UserFirestoreDTOCreator implements Parcelable.Creator<UserFirestoreDTO> {
	@Override
	public UserFirestoreDTO createFromParcel(Parcel source) {
		return new UserFirestoreDTO(source);
	}

	@Override
	public UserFirestoreDTO[] newArray(int size) {
		return new UserFirestoreDTO[size];
	}
}
