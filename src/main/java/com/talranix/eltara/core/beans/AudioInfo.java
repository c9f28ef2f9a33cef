/*
 * Holds one audio item (source URI with its derived file name, an optional genre, label, duration,
 * index and loop flag) and carries it through Android Parcels. An instance is built either from a
 * URI, which also sets the file name, or from a bare media id, which leaves the URI unset. The
 * duration is read lazily by loadDuration unless setDuration has already stored it. writeToParcel
 * must write fields in the same order the Parcel constructor reads them, with the genre nested
 * through its own Parcelable methods.
 */
package com.talranix.eltara.core.beans;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.talranix.eltara.core.media.MediaDurationReader;

import java.io.File;

public class AudioInfo implements Parcelable {
    /**
     * Stays 0 when the object is built from a URI, so only the id constructor sets a real media
     * id.
     */
    private long mediaId = 0;
    private String fileName;
    private GeneroMidia genre;
    private String label;
    private int duration;
    private Uri uri;
    private int index;
    private boolean loop;

    public AudioInfo(Uri uri) {
        updateFromUri(uri);
    }

    public AudioInfo(long id) {
        this.mediaId = id;
    }

    public void loadDuration(Context context) {
        // A duration of 0 means not yet known, so the reader runs only then; if it returns 0, the
        // next call reads again.
        if (duration == 0) {
            try {
                duration = MediaDurationReader.readDuration(context, uri);
            } catch (Exception e) {
                throw e;
            }
        }
    }

    //Almost like a normal constructor, but takes in a parcelable
    public AudioInfo(Parcel in) {
        mediaId = in.readLong();
        fileName = in.readString();
        genre = in.readParcelable(GeneroMidia.class.getClassLoader());
        label = in.readString();
        duration = in.readInt();
        uri = in.readParcelable(Uri.class.getClassLoader());
        index = in.readInt();
        // The loop flag travels as an int: 1 is true and any other value is false, matching the 1
        // or 0 written by writeToParcel.
        loop = (in.readInt() == 1);
    }

    public static final Creator CREATOR = new Creator<AudioInfo>() {
        @Override
        public AudioInfo createFromParcel(Parcel in) {
            return new AudioInfo(in);
        }

        @Override
        public AudioInfo[] newArray(int size) {
            return new AudioInfo[size];
        }
    };


    private void updateFromUri(Uri newUri) {
        // The file name is the last segment of the URI path, e.g. a path of /music/a.mp3 gives
        // a.mp3.
        File file = new File(newUri.getPath());
        this.fileName = file.getName();
        uri = newUri;
    }
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public String getFileName() {
        return fileName;
    }

    public Uri getUri() { return uri; }

    public long getMediaId() {
        return mediaId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mediaId);

        dest.writeString(fileName);
        dest.writeParcelable(genre, flags);
        dest.writeString(label);
        dest.writeInt(duration);
        dest.writeParcelable(uri, flags);
        dest.writeInt(index);
        dest.writeInt(loop ? 1 : 0);
    }
}
