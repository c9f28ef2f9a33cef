/*
 * Lets Android rebuild OrderStandardDTO objects through their Parcel constructor and allocate
 * typed OrderStandardDTO arrays during unparcelling.
 */
package br.com.eltara.models;

import android.os.Parcel;
import android.os.Parcelable;

final class OrderStandardDTOCreator implements Parcelable.Creator<OrderStandardDTO> {

    @Override
    public OrderStandardDTO createFromParcel(Parcel source) {
        return new OrderStandardDTO(source);
    }

    @Override
    public OrderStandardDTO[] newArray(int size) {
        return new OrderStandardDTO[size];
    }
}
