package br.com.eltara.configs;

import android.support.annotation.Nullable;

/**
 * Common type for sticker settings; callers switch on getType to pick the concrete config.
 */
public interface StickerConfig {


    /**
     * Tipos de adesivos
     */
    enum StickerType {
        IMAGE,
        TEXT,
        VIDEO
    }



    /**
     * Retornar o tipo de adesivo de determinada configuração {@link StickerConfig}
     * @return {@link StickerType} retornar o tipo do adesivo, pode ser nulo.
     */
    @Nullable
    StickerType getType();
}
