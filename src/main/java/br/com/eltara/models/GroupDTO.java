package br.com.eltara.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/**
 * Firestore model of a catalogue group (documents of the "group" collection): the group's code
 * (what overlays list in their "groups"), its name, its folder picture and whether it is active.
 */
@Keep
public class GroupDTO implements Parcelable {

    public static final Creator<GroupDTO> CREATOR = new GroupDTOCreator();

    private String code;
    private String name;
    private String thumb;
    private boolean active;

    /**
     * Firestore needs the public no-argument constructor to build the object from a document
     * through its setters.
     */
    public GroupDTO() {
    }

    /**
     * Reads in the exact order and types that writeToParcel writes; changing one means changing
     * both.
     */
    protected GroupDTO(Parcel in) {
        code = in.readString();
        name = in.readString();
        thumb = in.readString();
        // active travels as a single byte, 1 or 0.
        active = in.readByte() != 0;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(thumb);
        dest.writeByte((byte) (active ? 1 : 0));
    }
}
