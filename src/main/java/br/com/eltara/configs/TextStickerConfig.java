/*
 * Parcelable text sticker settings: the text, colour and background strings, a font name,
 * alignment and size, plus an optional bitmap and a random per-instance UUID. Writing to and
 * reading from the parcel use the same fixed order of four strings followed by two ints. Equality
 * and hash rest on the UUID alone, so two configs with identical text are still distinct.
 */
package br.com.eltara.configs;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.UUID;

public class TextStickerConfig implements StickerConfig, Parcelable {

    /**
     * The bitmap is not written to the parcel, so a rebuilt config has none until setBitmap is
     * called.
     */
    private Bitmap bitmap;
    private String text;
    private String font;
    private String backgroundColor;
    private String color;

    public static final Creator<TextStickerConfig> CREATOR = new TextStickerConfigCreator();

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other shifts every later value.
     */
    protected TextStickerConfig(Parcel in) {
        text = in.readString();
        color = in.readString();
        backgroundColor = in.readString();
        font = in.readString();
        align = in.readInt();
        size = in.readInt();
    }

    public TextStickerConfig(String text, int textAlign, String textFont, String textColor, String textBg, int textSize) {
        this.text = text;
        this.color = textColor;
        this.font = textFont;
        this.size = textSize;
        this.backgroundColor = textBg;
        this.align = textAlign;
    }

    private int align;
    private int size;
    /**
     * A fresh UUID is generated for each instance, including ones rebuilt from a parcel, because
     * it is never written out. A parcelled copy is therefore not equal to its source.
     */
    private final String identifierId = UUID.randomUUID().toString();

    public String getBackgroundColor() {
        return backgroundColor;
    }



    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
    public String getColor() {
        return color;
    }
    public String getFont() {
        return font;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        // Matching the exact class rather than using instanceof means a subclass instance never
        // equals one of this class.
        if (obj != null && TextStickerConfig.class == obj.getClass()) {
            TextStickerConfig p = (TextStickerConfig) obj;
            return identifierId.equals(p.identifierId);
        }
        return false;
    }

    public int getSize() {
        return size;
    }

    @NonNull
    @Override
    public StickerType getType() {
        return StickerType.TEXT;
    }

    @Override
    public int hashCode() {
        return identifierId.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "TextStickerConfig{" +
                "text='" + text + '\'' +
                ", font=" + font +
                ", color=" + color +
                ", backgroundColor=" + backgroundColor +
                ", align=" + align +
                ", size=" + size +
                ", identifierId='" + identifierId + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(color);
        dest.writeString(backgroundColor);
        dest.writeString(font);
        dest.writeInt(align);
        dest.writeInt(size);
    }

}
