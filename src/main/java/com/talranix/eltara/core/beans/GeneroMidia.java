/*
 * Describes one media entry (id, title, channel, type and full URI) and carries it through Android
 * Parcels, which is how AudioInfo nests it as its genre. The Parcel constructor reads fields in
 * the same order writeToParcel writes them: id, title, URI, type name, channel.
 */
package com.talranix.eltara.core.beans;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class GeneroMidia implements Parcelable {
    public enum MediaType {
        UNKNOWN(-1, "UNKNOWN"),
        AUDIO(1, "AUDIO"),
        OVERLAY(2, "OVERLAY");

        private String label;
        MediaType(int val, String label) {
            this.label = label;
        }
        @Override
        public String toString() {
            return label;
        }
    }

    private long mediaId;

    /** GENRE TITLE */
    private String title;

    private int channel;

    /** The media type */
    private MediaType type;

    /** Full URI to this media */
    private Uri uri;

    public GeneroMidia(Parcel in) {
        mediaId = in.readLong();
        title = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        // The type travels as its constant name, so valueOf needs exactly a name written by
        // name(); any other string makes it throw IllegalArgumentException.
        type = MediaType.valueOf(in.readString());
        channel = in.readInt();
    }

    public static final Creator CREATOR = new Creator<GeneroMidia>() {
        @Override
        public GeneroMidia createFromParcel(Parcel in) {
            return new GeneroMidia(in);
        }

        @Override
        public GeneroMidia[] newArray(int size) {
            return new GeneroMidia[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mediaId);
        dest.writeString(title);
        dest.writeParcelable(uri, flags);
        dest.writeString(type.name());
        dest.writeInt(channel);
    }
}
