/*
 * Dialog button handler, built with the gallery adapter, that cancels the dialog on any button
 * press and changes no project data.
 */
package br.com.eltara.adapters;

import android.content.DialogInterface;

class CancelDialogListener3 implements DialogInterface.OnClickListener {

    final GaleriaProjetosAdapter adapter;

    CancelDialogListener3(GaleriaProjetosAdapter self) {
        this.adapter = self;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
