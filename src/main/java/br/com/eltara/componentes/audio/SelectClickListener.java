/*
 * Tap handler for the select prompt that reports it to host code as onCleared, and does nothing
 * when no listener is set.
 */
package br.com.eltara.componentes.audio;

import android.view.View;

class SelectClickListener implements View.OnClickListener {

    final AudioSelectToolView view;

    SelectClickListener(AudioSelectToolView view) {
        this.view = view;
    }

    @Override
    public void onClick(View clicked) {
        if (view.listener != null) {
            view.listener.onCleared();
        }
    }
}
