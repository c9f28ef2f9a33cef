/*
 * Click listener that hands a fixed website address to AppUtils.openUrl, using JavaActivity as the
 * context to start from.
 */
package br.com.eltara;

import android.view.View;

import br.com.eltara.util.AppUtils;

class OpenWebsiteClickListener implements View.OnClickListener {

    final JavaActivity activity;

    OpenWebsiteClickListener(JavaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openUrl("http://www.studio.example", activity);
    }
}
