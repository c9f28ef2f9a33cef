/*
 * Lets Android rebuild ProjetoDTO objects through their Parcel constructor and allocate ProjetoDTO
 * arrays.
 */
package br.com.eltara.models;

import android.os.Parcel;
import android.os.Parcelable;

final class ProjetoDTOCreator implements Parcelable.Creator<ProjetoDTO> {
	@Override
	public ProjetoDTO createFromParcel(Parcel source) {
		return new ProjetoDTO(source);
	}

	@Override
	public ProjetoDTO[] newArray(int size) {
		return new ProjetoDTO[size];
	}
}
