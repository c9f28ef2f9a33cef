package br.com.eltara;

/** Styleable arrays read by componentes.ui.RangeSeekProgressBar (see res/values/attrs.xml). */
public final class Styleables {
    /**
     * Re-exposes the generated R array, which follows any change to attrs.xml.
     */
    public static final int[] RangeSeekProgressBar = R.styleable.RangeSeekProgressBar;
}
