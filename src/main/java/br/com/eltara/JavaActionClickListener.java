/*
 * Click listener on JavaActivity that calls AppUtils.openYoutubeChannel, passing the activity as
 * the context.
 */
package br.com.eltara;

import android.view.View;

import br.com.eltara.util.AppUtils;

class JavaActionClickListener implements View.OnClickListener {

    final JavaActivity activity;

    JavaActionClickListener(JavaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openYoutubeChannel(activity);
    }
}
