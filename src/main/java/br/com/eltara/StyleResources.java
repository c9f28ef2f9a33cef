package br.com.eltara;

/** Styleable arrays read by componentes.AudioPlayer and componentes.RangeSeekProgressBar. */
public final class StyleResources {
    public static final class Styleable {
        /**
         * Re-exposes the generated R arrays, which follow any change to the attrs.
         */
        public static final int[] AudioPlayer = R.styleable.AudioPlayer;
        public static final int[] RangeSeekProgressBar = R.styleable.RangeSeekProgressBar;
    }
}
