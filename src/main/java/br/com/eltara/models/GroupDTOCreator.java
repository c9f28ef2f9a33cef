/*
 * Lets Android rebuild GroupDTO objects from a Parcel and allocate GroupDTO arrays during
 * unparcelling.
 */
package br.com.eltara.models;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupDTOCreator implements Parcelable.Creator<GroupDTO> {
	@Override
	public GroupDTO createFromParcel(Parcel source) {
		return new GroupDTO(source);
	}

	@Override
	public GroupDTO[] newArray(int size) {
		return new GroupDTO[size];
	}
}
