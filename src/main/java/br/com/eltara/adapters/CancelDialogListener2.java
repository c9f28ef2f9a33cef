/*
 * Dialog button handler that cancels the dialog whichever button was pressed. Canceling fires any
 * OnCancelListener on the dialog and then dismisses it.
 */
package br.com.eltara.adapters;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
    final GaleriaProjetosAdapter adapter;

    CancelDialogListener2(GaleriaProjetosAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
