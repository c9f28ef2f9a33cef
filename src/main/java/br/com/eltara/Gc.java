package br.com.eltara;

/** Styleable arrays read by componentes.audio.AudioPlayer (see res/values/attrs.xml). */
public final class Gc {
    /**
     * The same array object as R.styleable.AudioPlayer, not a copy.
     */
    public static final int[] AudioPlayer = R.styleable.AudioPlayer;
}
