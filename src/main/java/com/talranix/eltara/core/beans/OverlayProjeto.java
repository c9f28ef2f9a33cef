/*
 * Pairs one Overlay with its placement (position, rotation, size, scale) and its start and end
 * time, and carries both across Parcel boundaries with the Overlay nested inside. Instances come
 * from create or from a Parcel. create never sets endTime, so it stays 0 until setEndTime is
 * called. writeToParcel and the Parcel constructor share one field order.
 */
package com.talranix.eltara.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class OverlayProjeto implements IBean {



	private long id;
	private Overlay overlay;
	private float x;
	private float y;
	private float rotation;
	private float width;
	private float height;
	private float scale;
	private long startTime;
	private long endTime;

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	/**
	 * Arguments are reordered here: startTime comes second and overlay last, while create takes
	 * overlay second.
	 */
	private OverlayProjeto(long id, long startTime, float x, float y, float rotation, float width, float height, float scale, Overlay
					overlay) {
		this.id = id;
		this.overlay = overlay;
		this.x = x;
		this.y = y;
		this.rotation = rotation;
		this.width = width;
		this.height = height;
		this.scale = scale;
		this.startTime = startTime;
	}

	public void setId(long id) {

		this.id = id;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getId() {

		return id;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setWidth(float width) {
		this.width = width;
	}


	public long getEndTime() {
		return endTime;
	}

	public void setX(float x) {
		this.x = x;
	}

	public Overlay getOverlay() {
		return overlay;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getRotation() {
		return rotation;
	}


	public float getWidth() {
		return width;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public static OverlayProjeto create(long id, Overlay overlay, long startTime, float posX,
					float posY, float rotation, float width, float height, float scale) {
		return new OverlayProjeto(id, startTime, posX, posY, rotation, width, height, scale, overlay);
	}

	public static final Parcelable.Creator CREATOR = new OverlayProjetoCreator();

	public OverlayProjeto(Parcel in) {
		this.id = in.readLong();
		// The nested Overlay is read with Overlay's class loader, so the Parcelable overlay can be
		// rebuilt in the middle of this stream.
		this.overlay = in.readParcelable(Overlay.class.getClassLoader());
		this.startTime = in.readLong();
		this.x = in.readFloat();
		this.y = in.readFloat();
		this.rotation = in.readFloat();
		this.width = in.readFloat();
		this.height = in.readFloat();
		this.scale = in.readFloat();
		// endTime is written last, so it is read last; adding a field elsewhere means changing
		// both methods in step.
		this.endTime = in.readLong();
	}


	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public String toString() {
		// The overlay's own toString is inlined, and a null overlay prints as "null" through
		// string concatenation; scale, startTime and endTime are not printed.
		return "OverlayProjeto " + id
						+": "+ overlay
						+" x:" + x
						+" y:" + y
						+" Rot:" +rotation
						+" Width:" + width
						+" Height" + height;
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
		// When overlay is non-null, whatever Overlay.writeToParcel needs, such as a non-null
		// mainUri and license, applies here too.
		dest.writeParcelable(overlay, flags);
		dest.writeLong(startTime);
		dest.writeFloat(x);
		dest.writeFloat(y);
		dest.writeFloat(rotation);
		dest.writeFloat(width);
		dest.writeFloat(height);
		dest.writeFloat(scale);
		dest.writeLong(endTime);
	}

}
