/*
 * Clickable text span for a DailyPostActivity. It draws its text underlined, and on a tap it
 * passes its stored url to AppUtils.openInstagramProfile and then forwards the same click to a
 * wrapped span.
 */
package br.com.eltara;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import br.com.eltara.util.AppUtils;

class DailyPostLinkSpan extends ClickableSpan {
    final DailyPostActivity activity;
    final String url;
    final ClickableSpan delegateSpan;

    DailyPostLinkSpan(DailyPostActivity dailyPostActivity, String str, ClickableSpan clickableSpan) {
        activity = dailyPostActivity;
        url = str;
        delegateSpan = clickableSpan;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // The base class sets the link colour and may set underline; forcing underline afterwards
        // keeps the text underlined whatever the base chose.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(true);
    }

    @Override
    public void onClick(View view) {
        AppUtils.openInstagramProfile(this.activity, this.url);
        // The wrapped span runs after the profile call, so its handling adds to that call rather
        // than replacing it.
        delegateSpan.onClick(view);
    }
}
