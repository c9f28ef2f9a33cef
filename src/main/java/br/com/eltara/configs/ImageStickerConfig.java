/*
 * Image sticker configuration that holds a drawable and always reports the IMAGE type.
 */
package br.com.eltara.configs;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

public class ImageStickerConfig implements StickerConfig{

    private Drawable drawable;

    /**
     * The drawable is stored as given with no null check.
     */
    public ImageStickerConfig(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    @NonNull
    @Override
    public StickerType getType() {
        return StickerType.IMAGE;
    }

}
