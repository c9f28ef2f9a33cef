/*
 * Holds one text element of a project: its content, its placement by position, size, rotation and
 * scale, its font and shadow choices, its draw layer and a start and end time. Instances come
 * either from create or from a parcel. writeToParcel and the parcel constructor must keep the same
 * field order, so a field added to one has to be added at the same place in the other. Everything
 * except the identity fields can be changed through setters after creation.
 */
package com.talranix.eltara.core.beans;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class TextoProjeto implements IBean {
    private float posX;
    private float posY;
    private long textId;
    private long startTime;
    private long endTime;
    private String text;
    private float rotation;
    private String fontFamily;
    private String fontStyle;
    private String shadowStyle;
    private float width;
    private float height;
    private float scale;
    /**
     * Both constructors overwrite this default, with the given value or with the value from the
     * parcel.
     */
    private long layer = 17;
    private Uri fontUri;

    /**
     * Private, so instances come from create or from a parcel. endTime is not a parameter here; it
     * starts at 0 until setEndTime is called.
     */
    private TextoProjeto(long textId, long startTime, float posX, float posY, float rotation,
                         float width, float height, float scale, String text, String fontFamily,
                         long layer, String fontStyle, String shadowStyle, Uri fontUri) {
        this.textId = textId;
        this.posX = posX;
        this.posY = posY;
        this.rotation = rotation;
        this.width = width;
        this.height = height;
        this.scale = scale;
        this.startTime = startTime;
        this.text = text;
        this.fontFamily = fontFamily;
        this.fontStyle = fontStyle;
        this.shadowStyle = shadowStyle;
        this.fontUri = fontUri;
        this.layer = layer;
    }

    /**
     * Passes every argument straight through to the private constructor, so layer and fontUri are
     * taken as given.
     */
    public static TextoProjeto create(long textId, long startTime, float posX, float posY,
                                      float rotation,
                                      float width, float height, float scale, String text,
                                      String fontFamily,
                                      long layer, String fontStyle, String shadowStyle, Uri fontUri) {
        return new TextoProjeto(textId, startTime, posX, posY, rotation, width, height, scale,
                text, fontFamily, layer, fontStyle, shadowStyle, fontUri);
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setTextId(long textId) {
        this.textId = textId;
    }

    public void setFontUri(Uri fontUri) {
        this.fontUri = fontUri;
    }

    public void setShadowStyle(String shadowStyle) {
        this.shadowStyle = shadowStyle;
    }

    public String getShadowStyle() {
        return shadowStyle;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setLayer(long layer) {
        this.layer = layer;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public long getTextId() {
        return textId;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public float getRotation() {
        return rotation;
    }

    public long getLayer() {
        return this.layer;
    }

    public String getText() {
        return this.text;
    }

    public Uri getFontUri() {
        return this.fontUri;
    }

    /**
     * Reads in the order writeToParcel writes, with endTime last, after layer.
     */
    public TextoProjeto(Parcel in) {
        this.textId = in.readLong();
        this.startTime = in.readLong();
        this.posX = in.readFloat();
        this.posY = in.readFloat();
        this.rotation = in.readFloat();
        this.width = in.readFloat();
        this.height = in.readFloat();
        this.scale = in.readFloat();
        this.text = in.readString();
        this.fontFamily = in.readString();
        this.fontStyle = in.readString();
        this.shadowStyle = in.readString();
        String fontUriString = in.readString();
        // A null string means there is no font URI; only a real string is parsed.
        this.fontUri = fontUriString == null ? null : Uri.parse(fontUriString);
        this.layer = in.readLong();
        this.endTime = in.readLong();
    }

    public float getWidth() {
        return this.width;
    }

    public float getPosX() {
        return this.posX;
    }

    public float getPosY() {
        return this.posY;
    }

    @Override
    public String toString() {
        return "TextoProjeto " + textId + ": " + textId +"TEXTO: " + text + " x:" + posX + " y:" + posY + " Rot:" + rotation + " Width:" + width + " Height" + height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order must match the Parcel constructor field for field.
        out.writeLong(this.textId);
        out.writeLong(this.startTime);
        out.writeFloat(this.posX);
        out.writeFloat(this.posY);
        out.writeFloat(this.rotation);
        out.writeFloat(this.width);
        out.writeFloat(this.height);
        out.writeFloat(this.scale);
        out.writeString(this.text);
        out.writeString(this.fontFamily);
        out.writeString(this.fontStyle);
        out.writeString(this.shadowStyle);
        // A missing font URI is written as a null string, which the parcel constructor turns back
        // into null.
        out.writeString(this.fontUri == null ? null : this.fontUri.toString());
        out.writeLong(this.layer);
        out.writeLong(this.endTime);
    }

    public static final Parcelable.Creator CREATOR = new TextoProjetoCreator();
}
