/*
 * Handles a tap on one overlay row by handing the item captured at creation to OverlayAdapter's
 * click listener, and does nothing when that listener is null.
 */
package br.com.eltara.adapters;

import android.view.View;

import com.google.firebase.firestore.i_2;

class OverlayItemClickListener implements View.OnClickListener {
    final OverlayAdapter.ViewHolder holder;
    final OverlayAdapter.OverlayClickListener listener;
    final i_2 item;

    OverlayItemClickListener(OverlayAdapter.ViewHolder holder, OverlayAdapter.OverlayClickListener listener, i_2 item) {
        this.holder = holder;
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onOverlayClick(item);
        }
    }
}
