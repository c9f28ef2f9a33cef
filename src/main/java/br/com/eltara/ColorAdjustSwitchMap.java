/*
 * Lookup table that maps each ColorAdjustActivity.AdjustType ordinal to a fixed case number:
 * BRILHO 1, CONTRASTE 2, MATIZ 3, SATURACAO 4 and BLUR 5. A switch can use these numbers however
 * the enum's constants are ordered.
 */
package br.com.eltara;

class ColorAdjustSwitchMap {
    static final int[] $SwitchMap$br$com$eltara$ColorAdjustActivity$AdjustmentType;

    static {
        // The array is sized from the enum's values(), so every ordinal has a slot. Any constant
        // without an entry below keeps the value 0.
        $SwitchMap$br$com$eltara$ColorAdjustActivity$AdjustmentType = new int[ColorAdjustActivity.AdjustType.values().length];
        // Each assignment sits in its own try. If one constant is missing, its NoSuchFieldError is
        // caught and the remaining entries are still filled.
        try {
            $SwitchMap$br$com$eltara$ColorAdjustActivity$AdjustmentType[ColorAdjustActivity.AdjustType.BRILHO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$br$com$eltara$ColorAdjustActivity$AdjustmentType[ColorAdjustActivity.AdjustType.CONTRASTE.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$br$com$eltara$ColorAdjustActivity$AdjustmentType[ColorAdjustActivity.AdjustType.MATIZ.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $SwitchMap$br$com$eltara$ColorAdjustActivity$AdjustmentType[ColorAdjustActivity.AdjustType.SATURACAO.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            $SwitchMap$br$com$eltara$ColorAdjustActivity$AdjustmentType[ColorAdjustActivity.AdjustType.BLUR.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
    }
}
