/*
 * Font styles mapped to Android Typeface constants, looked up either from a constant or from its
 * key string.
 */
package br.com.eltara.plans;

import android.graphics.Typeface;

public enum FontStyle {
    DEFAULTBOLD("DEFAULTBOLD"),
    MONOSPACE("MONOSPACE"),
    SERIF("SERIF"),
    SANS_SERIF("SANS_SERIF");

    private final String key;
    FontStyle(String key){
        this.key = key;
    }

    /**
     * Unknown keys, including "DEFAULTBOLD", fall back to Typeface.DEFAULT_BOLD. A null key throws
     * NullPointerException, as any switch on a null String does.
     */
    public static Typeface resolveTypeface(String key){
        switch (key){
            case "MONOSPACE":
                return Typeface.MONOSPACE;
            case "SERIF":
                return Typeface.SERIF;
            case"SANS_SERIF":
                return Typeface.SANS_SERIF;
            default:
                return Typeface.DEFAULT_BOLD;
        }
    }
    /**
     * Applies the same mapping to this constant's own key.
     */
    public Typeface getTypeface(){
        switch (key){
            case "MONOSPACE":
                return Typeface.MONOSPACE;
            case "SERIF":
                return Typeface.SERIF;
            case"SANS_SERIF":
                return Typeface.SANS_SERIF;
            default:
                return Typeface.DEFAULT_BOLD;
        }
    }

}
