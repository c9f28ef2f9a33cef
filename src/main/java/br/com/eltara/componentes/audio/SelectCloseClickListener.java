/*
 * Close-button handler for the selection panel that passes the whole panel to
 * AppUtils.slideOutView.
 */
package br.com.eltara.componentes.audio;

import android.view.View;

import br.com.eltara.util.AppUtils;

class SelectCloseClickListener implements View.OnClickListener {

    final AudioSelectToolView view;

    SelectCloseClickListener(AudioSelectToolView view) {
        this.view = view;
    }

    @Override
    public void onClick(View clicked) {
        AppUtils.slideOutView(view);

    }
}
