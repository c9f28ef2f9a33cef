/*
 * Rebuilds TextStickerConfig instances from a parcel through the protected constructor, and
 * allocates arrays of them for Android's Parcelable machinery.
 */
package br.com.eltara.configs;

import android.os.Parcel;
import android.os.Parcelable;

final class TextStickerConfigCreator implements Parcelable.Creator<TextStickerConfig> {
    @Override
    public TextStickerConfig createFromParcel(Parcel source) {
        return new TextStickerConfig(source);
    }

    @Override
    public TextStickerConfig[] newArray(int size) {
        return new TextStickerConfig[size];
    }
}
