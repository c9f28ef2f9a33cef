/*
 * Click listener that calls AppUtils.openInstagramApp with JavaActivity as the context; it keeps
 * no state of its own.
 */
package br.com.eltara;

import android.view.View;

import br.com.eltara.util.AppUtils;

class JavaAltActionClickListener implements View.OnClickListener {

    final JavaActivity activity;

    JavaAltActionClickListener(JavaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openInstagramApp(activity);
    }
}
