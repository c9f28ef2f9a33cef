/*
 * Holds one audio track's metadata (id, URIs, names, duration, order, plan tier and storage kind)
 * and carries it across Parcel boundaries. Instances come from two factories: createExternal takes
 * every field and marks storage EXTERNO, while createInternal derives the file name from a URI and
 * marks storage INTERNO with the FREE tier. writeToParcel and the Parcel constructor must keep the
 * same field order. Duration can be filled in lazily by loadDuration.
 */
package com.talranix.eltara.core.beans;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.crashlytics.android.Crashlytics;

import br.com.eltara.util.AppUtils;
import app.plan.PlanTier;

import java.io.File;

public class Audio implements IBean {

	private long id = 0;
	private Uri uri;
	private Uri sourceUri;
	private String title;
	private String fileName;
	private String name;
	private int duration;
	private int order;
	private PlanTier license;
	private Storage storage;


	private Audio(long id, String title, Uri sourceUri,  Uri uri, String fileName, String artist, int duration,int order, PlanTier license ) {
		this.id = id;
		this.uri = uri;
		this.sourceUri = sourceUri;
		this.title = title;
		this.fileName = fileName;
		this.name = artist;
		this.duration = duration;
		this.license = license;
		this.order = order;

	}

	public String getName(){
		return name;
	}



	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setId(long id) {
		this.id = id;
	}


	/**
	 * The duration is queried only while it is still 0, so a value already set by a factory or
	 * setDuration is kept. On failure the URI path and the exception are logged and the exception
	 * is rethrown. Duration then stays 0, so a later call tries again.
	 */
	public void loadDuration(Context context){
		if(this.duration == 0) {
			try {
				this.duration = AppUtils.getVideoDuration(context, uri);
			}catch(Exception e){
				Crashlytics.log(this.uri.getPath());
				Crashlytics.logException(e);
				throw e;
			}
		}

	}
	public void setLicense(PlanTier licenseId) {
		this.license = licenseId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setLicenseId(int id) {
		setLicense(PlanTier.fromThreshold(id));
	}


	public void setUri(Uri uri) {
		this.uri = uri;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getDuration() {
		return duration;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	private Audio(Uri uri){
		// The file name is the last path segment, e.g. a URI path of /music/song.mp3 gives
		// song.mp3; id and duration stay 0.
		File f = new File(uri.getPath());
		this.fileName = f.getName();
		this.uri = uri;
		this.sourceUri = uri;
		license=PlanTier.FREE;
	}

	public void setSourceUri(Uri sourceUri) {
		this.sourceUri = sourceUri;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getId() {
		return id;
	}


	public PlanTier getLicense() {
		return license;
	}

	public Storage getStorage() {
		return storage;
	}

	public String getFileName() {
		return fileName;
	}


	@Override
	public String toString(){
		return title +" " + fileName+" " + name+ " " + duration+"millis "+license+ " "+ storage;
	}

	public Uri getUri() {
		return uri;
	}

	public int getOrder() {
		return order;
	}


	public static final Parcelable.Creator CREATOR = new AudioCreator();

	/**
	 * Reads the fields in exactly the order writeToParcel writes them, so a change to one side
	 * must be mirrored in the other.
	 */
	public Audio(Parcel in) {
		this.id = in.readLong();
		this.title = in.readString();
		this.fileName = in.readString();
		this.name = in.readString();
		this.duration = in.readInt();
		this.uri = in.readParcelable(Uri.class.getClassLoader());
		this.sourceUri = in.readParcelable(Uri.class.getClassLoader());
		this.order =	in.readInt();
		this.license = PlanTier.fromThreshold(in.readInt());
		this.storage = Storage.fromId(in.readInt());
	}

	public static Audio createExternal(long id, String title, Uri sourceUri,  Uri uri, String fileName, String artist, int duration,int order, PlanTier license ){
		// Both private constructors leave storage null; each factory assigns it right after
		// construction.
		Audio a = new Audio(id, title, sourceUri , uri, fileName , artist, duration, order, license);
		a.storage=Storage.EXTERNO;
		return a;
	}

	public static Audio createInternal(Uri fileUri){
		Audio a = new Audio(fileUri);
		a.storage=Storage.INTERNO;
		return a;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Flatten this object in to a Parcel.
	 *
	 * @param dest  The Parcel in which the object should be written.
	 * @param flags Additional flags about how the object should be written. May be 0 or
	 *              {@link Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeString(this.title);
		dest.writeString(this.fileName);
		dest.writeString(this.name);
		dest.writeInt(this.duration);
		dest.writeParcelable(this.uri, flags);
		dest.writeParcelable(this.sourceUri, flags);
		dest.writeInt(this.order);
		// license and storage must be non-null here, since getId is called on both.
		dest.writeInt(this.license.getId());
		dest.writeInt(this.storage.getId());
	}


	public enum Storage{
		INTERNO(0),
		EXTERNO(1);
		private int id;

		Storage(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}


		/**
		 * This is a linear scan of the constants that returns null for an unmatched id rather than
		 * a default. A Parcel holding an unknown storage id therefore restores storage as null.
		 */
		public static Storage fromId(int id){
			for (Storage type : values()) {
				if (type.getId() == id) return type;
			}
			return null;
		}
		@Override
		public String toString(){
			return this.name();
		}
	}
}
