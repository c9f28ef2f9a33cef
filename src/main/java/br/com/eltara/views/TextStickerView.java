/*
 * Shows a text sticker through the image sticker drawing: the text config's bitmap is encoded into
 * an image config for the parent, while config and type queries answer from the text config.
 */
package br.com.eltara.views;

import android.content.Context;

import app.media.BitmapDecoder;
import br.com.eltara.configs.ImageStickerConfig;
import br.com.eltara.configs.StickerConfig;
import br.com.eltara.configs.TextStickerConfig;

public class TextStickerView extends StickerView {

    private TextStickerConfig textConfig;

    public TextStickerView(Context context, TextStickerConfig textConfig) {
        super(context, new ImageStickerConfig(BitmapDecoder.encode(context, textConfig.getBitmap())));
        this.textConfig = textConfig;
    }

    @Override
    public StickerConfig getConfig() {
        return getTextConfig();
    }

    public TextStickerConfig getTextConfig() {
        return textConfig;
    }

    @Override
    public StickerConfig.StickerType getType() {
        return textConfig.getType();
    }

    /**
     * Only swaps what getConfig and getType report; the bitmap built from the constructor's config
     * is not rebuilt.
     */
    public void setTextConfig(TextStickerConfig textConfig) {
        this.textConfig = textConfig;
    }
}
