/*
 * Lookup table from each Overlay.OverlayType ordinal to a case number for switch statements: Video
 * 1, Imagem 2, Gif 3, and 0 for any other constant. Each assignment catches NoSuchFieldError, so a
 * constant missing at run time only leaves its slot at 0.
 */
package br.com.eltara;

import com.talranix.eltara.core.beans.Overlay;

class OverlayTypeSwitchMap {
    static final int[] $SwitchMap$com$talranix$eltara$core$beans$Overlay$MediaType = new int[Overlay.OverlayType.values().length];

    static {
        try {
            $SwitchMap$com$talranix$eltara$core$beans$Overlay$MediaType[Overlay.OverlayType.Video.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$talranix$eltara$core$beans$Overlay$MediaType[Overlay.OverlayType.Imagem.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$talranix$eltara$core$beans$Overlay$MediaType[Overlay.OverlayType.Gif.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
    }
}
