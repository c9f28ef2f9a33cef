package br.com.eltara;

/** Styleable arrays read by componentes.ui.ToolsHorizontalOverlay (see res/values/attrs.xml). */
public final class StyleableAttrs {
    /**
     * Re-exposes the generated R array, which follows any change to attrs.xml.
     */
    public static final int[] ToolsHorizontalOverlay = R.styleable.ToolsHorizontalOverlay;
}
