/*
 * Describes an overlay asset (video, image or GIF) with its folder, URIs, geometry, opacity,
 * timing, layer, plan tier and order, and carries it across Parcel boundaries. The three static
 * factories fix the OverlayType and, for images and GIFs, set media path, position, duration and
 * layer to null or 0. resolveFolder maps a folder name and an OverlayFolder kind to a directory
 * under the shared libraryFolder name, creating the directory when missing. Equality and hashing
 * rest on id, and writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.talranix.eltara.core.beans;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.media.MediaUtils;
import app.plan.PlanTier;

import java.io.File;

public class Overlay implements IBean {
	/**
	 * This field is public and non-final, so reassigning it changes the path that every later
	 * resolveFolder call builds.
	 */
	public static String libraryFolder = "overlayLib";
	private long id;
	private OverlayType type;
	private String folderName;
	private String label;
	private Uri previewUri;
	private Uri thumbUri;
	private Uri mainUri;
	private String mediaPath;
	private float width;
	private float height;
	private float positionX;
	private float positionY;
	private float opacity = 1f;
	private int duration;
	private int layer;
	private int order;
	private PlanTier license;


	/**
	 * In this parameter list opacity comes before mediaPath, unlike the field order; the factories
	 * pass their arguments in this order.
	 */
	private Overlay(long id, OverlayType type, String folderName, String label, float width, float height, float opacity, String mediaPath, float posX, float posY, Uri mainUri, Uri previewUri, Uri thumbUri, int duration, int layer, PlanTier license, int order) {
		this.id = id;
		this.type = type;
		this.folderName = folderName;
		this.label = label;
		this.width = width;
		this.height = height;
		this.mediaPath = mediaPath;
		this.positionX = posX;
		this.positionY = posY;
		this.mainUri = mainUri;
		this.previewUri = previewUri;
		this.thumbUri = thumbUri;
		this.duration = duration;
		this.layer = layer;
		this.license = license;
		this.order = order;
		this.opacity = opacity;

	}

	public File getFolder(Context context, OverlayFolder s) {

		return resolveFolder(context, this.folderName, s);
	}

	/**
	 * ZIP_MAIN resolves directly under the app cache directory, e.g. folderName abc gives
	 * <cache>/overlayLib/abc. Every other kind goes through MediaUtils.ensureDirectory with a
	 * relative path, e.g. THUMB gives overlayLib/abc/thumb and ROOT gives overlayLib/abc.
	 */
	public static File resolveFolder(Context context, String folderName, OverlayFolder overlayFolder) {
		File dir;
		if(overlayFolder == OverlayFolder.ZIP_MAIN){
			dir = new File(context.getCacheDir(), libraryFolder + "/" + folderName);
		}else{
			String dirAddress = "";
			switch (overlayFolder) {
				case MAIN:
					dirAddress = "/main";
					break;
				case PREVIEW:
					dirAddress = "/preview";
					break;
				case THUMB:
					dirAddress = "/thumb";
					break;
				case ROOT:
				// ROOT and any unlisted value share the empty suffix, so the overlay's own folder
				// is returned.
				default:
					dirAddress = "";
					break;
			}
			dir = MediaUtils.ensureDirectory(context,libraryFolder + "/" + folderName + dirAddress);
		}
		// A null from ensureDirectory is passed through as null; otherwise any missing directories
		// are created with mkdirs before returning.
		if(dir!= null) {
			if (!dir.exists()) {
				dir.mkdirs();
			}
			return dir;
		}else{
			return null;
		}
	}

	public String getMediaPath() {
		return mediaPath;
	}

	public void setHeight(float height) {
		this.height = height;
	}


	public void setLayer(int layer) {
		this.layer = layer;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setMainUri(Uri mainUri) {
		this.mainUri = mainUri;
	}

	public void setLicense(PlanTier licenseId) {
		this.license = licenseId;
	}

	public void setMediaPath(String mediaPath) {
		this.mediaPath = mediaPath;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setThumbUri(Uri thumbUri) {
		this.thumbUri = thumbUri;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getLayer() {
		return layer;
	}

	public void setPositionY(float positionY) {
		this.positionY = positionY;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setPreviewUri(Uri previewUri) {
		this.previewUri = previewUri;
	}

	public float getHeight() {
		return height;
	}

	public void setPositionX(float positionX) {
		this.positionX = positionX;
	}

	public long getId() {
		return id;
	}

	public void setWidth(float width) {
		this.width = width;
	}




	public float getOpacity() {
		return opacity;
	}

	public float getPositionY() {
		return positionY;
	}


	public PlanTier getLicense() {
		return license;
	}

	public float getPositionX() {
		return positionX;
	}

	public int getDuration() {
		return duration;
	}


	public OverlayType getType() {
		return type;
	}

	public String getLabel() {
		return label;
	}

	public Uri getMainUri() {
		return mainUri;
	}

	@Nullable
	public Uri getThumbUri() {
		return thumbUri;
	}

	public Uri getPreviewUri() {
		return previewUri;
	}

	public int getOrder() {
		return order;
	}

	public float getWidth() {
		return width;
	}


	public enum OverlayType {
		Video(0),
		Imagem(1),
		Gif(2),
		UNKNOWN(-1);
		private int id;

		OverlayType(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}


		/**
		 * Unknown ids map to UNKNOWN instead of null, so a Parcel with an unrecognised type id
		 * still yields a non-null type.
		 */
		public static OverlayType fromId(int id) {
			for (OverlayType type : values()) {
				if (type.getId() == id) return type;
			}
			return UNKNOWN;
		}
	}


	@NonNull
	public static Overlay createVideo(long id, String folderName, String label, float width, float
					height, float opacity, String mediaPath, float posX, float posY, Uri mainUri, Uri previewUri,
					Uri thumbUri, int duration, int layer, PlanTier license, int order) {
		return new Overlay(id, OverlayType.Video, folderName, label, width, height, opacity, mediaPath, posX, posY, mainUri, previewUri, thumbUri, duration, layer, license, order);
	}

	@NonNull
	public static Overlay createImage(long id, String folderName, String label, float width, float
					height, float opacity, Uri mainUri, Uri previewUri, Uri thumbUri,
					PlanTier license, int order) {
		// Images carry no media path, position, duration or layer; these are fixed at null or 0.
		return new Overlay(id, OverlayType.Imagem, folderName, label, width, height, opacity, null,
						0, 0, mainUri, previewUri, thumbUri, 0, 0,
						license, order);
	}

	@NonNull
	public static Overlay createGif(long id, String folderName, String label, float width, float
					height, float opacity, Uri mainUri, Uri previewUri, Uri thumbUri,
					PlanTier license, int order) {
		// Uses the same defaults as createImage and differs only in the GIF type.
		return new Overlay(id, OverlayType.Gif, folderName, label, width, height, opacity, null, 0, 0,
						mainUri, previewUri, thumbUri, 0, 0, license, order);
	}


	@Override
	public boolean equals(Object other) {
		// Two overlays are equal when they share an id, even if their other fields differ.
		// hashCode is derived from the id to stay consistent with this.
		return other instanceof Overlay && (super.equals(other) || (getId() == ((Overlay) other).getId()));
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits by XORing its halves, e.g. id 0x100000002 gives 1 ^ 2 =
		// 3, so equal ids always hash equally.
		return (int) (id ^ (id >>> 32));
	}


	public static final Parcelable.Creator CREATOR = new OverlayCreator();

	public Overlay(Parcel in) {
		this.id = in.readLong();
		this.type = OverlayType.fromId(in.readInt());
		this.folderName = in.readString();
		this.label = in.readString();
		this.width = in.readFloat();
		this.height = in.readFloat();
		this.mediaPath = in.readString();
		this.positionX = in.readFloat();
		this.positionY = in.readFloat();
		this.opacity = in.readFloat();
		// mainUri is parsed without a null check, matching writeToParcel, which needs a non-null
		// mainUri to call toString.
		this.mainUri = Uri.parse(in.readString());
		String previewUriString = in.readString();
		// previewUri and thumbUri may be null: a null string written by writeToParcel is read back
		// as null instead of being parsed.
		this.previewUri = previewUriString == null ? null : Uri.parse(previewUriString);
		String thumbUriString = in.readString();
		this.thumbUri = thumbUriString == null ? null : Uri.parse(thumbUriString);
		this.duration = in.readInt();
		this.layer = in.readInt();
		this.license = PlanTier.fromThreshold(in.readInt());
		this.order = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public String toString() {
		// type and mainUri must both be non-null, as both are dereferenced here.
		return "Overlay " + id +
						" - " + folderName +
						": " + label +
						" ETipo: " + type.name() +
						" IMG: " + mainUri.getPath();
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
		// Writes in the order the Parcel constructor reads: id, type id, folder, label, width,
		// height, media path, position, opacity, then the three URIs as strings, duration, layer,
		// license id and order.
		dest.writeLong(this.id);
		dest.writeInt(type.id);
		dest.writeString(this.folderName);
		dest.writeString(this.label);
		dest.writeFloat(this.width);
		dest.writeFloat(this.height);
		dest.writeString(this.mediaPath);
		dest.writeFloat(positionX);
		dest.writeFloat(positionY);
		dest.writeFloat(opacity);
		dest.writeString(mainUri.toString());
		dest.writeString(this.previewUri == null ? null : this.previewUri.toString());
		dest.writeString(thumbUri == null ? null : thumbUri.toString());
		dest.writeInt(duration);
		dest.writeInt(layer);
		// license must be non-null, since getId is called on it.
		dest.writeInt(license.getId());
		dest.writeInt(order);
	}


	public enum OverlayFolder {
		/**
		 * ZIP_MAIN is the only kind resolved under the cache directory; the rest go through
		 * ensureDirectory with a per-kind suffix.
		 */
		ZIP_MAIN,MAIN, PREVIEW, THUMB, ROOT}

}
