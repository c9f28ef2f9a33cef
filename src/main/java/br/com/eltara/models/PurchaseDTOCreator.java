/*
 * Lets Android rebuild PurchaseDTO objects through their Parcel constructor and allocate
 * PurchaseDTO arrays.
 */
package br.com.eltara.models;

import android.os.Parcel;
import android.os.Parcelable;

final class PurchaseDTOCreator implements Parcelable.Creator<PurchaseDTO> {

	@Override
	public PurchaseDTO createFromParcel(Parcel source) {
		return new PurchaseDTO(source);
	}

	@Override
	public PurchaseDTO[] newArray(int size) {
		return new PurchaseDTO[size];
	}
}
