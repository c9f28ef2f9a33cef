/*
 * Removes the selected text overlay from OverlayTextActivity, then persists the text and closes
 * the delete dialog.
 */
package br.com.eltara;

import android.view.View;

import com.talranix.eltara.core.beans.TextoProjeto;

class OverlaySaveClickListener implements View.OnClickListener {

    final OverlayTextActivity activity;

    OverlaySaveClickListener(OverlayTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The DTO is read before the overlay is removed, because afterwards there is no current
        // overlay to ask.
        TextoProjeto textoProjeto = (TextoProjeto) activity.overlayHolderView
                .getCurrentOverlayView().getDtoHolder();
        activity.textRepository.remove(textoProjeto.getTextId());
        activity.overlayItensTools.removeItemAtual();
        activity.overlayHolderView.removeCurrentOverlay();
        // Clearing the current view keeps later actions from targeting the removed overlay.
        activity.overlayHolderView.setCurrentOverlayView(null);
        activity.persistTexto(textoProjeto, false);
        activity.setControlsVisible('n');
        activity.deleteDialog.dismiss();
    }
  }
