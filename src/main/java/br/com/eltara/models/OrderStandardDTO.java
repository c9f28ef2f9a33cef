/*
 * Records a user with an optional gift date and offers it as a Parcel or a field map, along with
 * name constants for its collection and fields.
 */
package br.com.eltara.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.u;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@Keep
@u
public class OrderStandardDTO implements Parcelable {

    /**
     * FIELD_USER_ID and FIELD_GIFT_DATE equal the keys toMap writes.
     */
    public static final String COLLETION_PATH = "orderStandard";
    public static final String FIELD_USER_ID = "user";
    public static final String FIELD_GIFT_DATE = "giftDate";

    private String user;
    private Date giftDate;

    public OrderStandardDTO() {
    }

    protected OrderStandardDTO(Parcel in) {
        user = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user);
    }

    public static final Creator<OrderStandardDTO> CREATOR = new OrderStandardDTOCreator();

    /**
     * giftDate is turned into a Firebase Timestamp and added only when set. With a null date the
     * map holds just the user key, so the key is missing rather than null.
     */
    public Map<String, Object> toMap(){
        Map<String, Object> map = new HashMap<>();
        map.put("user", user);
        if(giftDate != null)
            map.put("giftDate", new Timestamp(getGiftDate()));

        return map;
    }

    @Override
    public String toString() {
        return " userID: "+user +" giftDate: "+giftDate;
    }

    public String getUser() {
        return user;
    }

    public Date getGiftDate() {
        return giftDate;
    }
    public void setGiftDate(Date giftDate) {
        this.giftDate = giftDate;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
