package br.com.eltara.widgets;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * Span that removes underlining, for example from link text, and redraws the text when it is
 * applied.
 */
public final class NoUnderlineSpan extends CharacterStyle implements UpdateAppearance {
    @Override
    public void updateDrawState(TextPaint tp) {
        // If reflection fails, setUnderlineText(false) below still turns the underline off.
        try {
            // Hidden overload: resets the underline color and thickness before disabling it.
            TextPaint.class.getMethod("setUnderlineText", int.class, float.class).invoke(tp, -1, 0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tp.setUnderlineText(false);
    }
}
