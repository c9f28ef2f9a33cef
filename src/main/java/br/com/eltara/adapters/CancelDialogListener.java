/*
 * Dialog button handler that only cancels the dialog it belongs to, whichever button was pressed.
 */
package br.com.eltara.adapters;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
  final ProjetoListAdapter adapter;

  CancelDialogListener(ProjetoListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(DialogInterface p1, int p2) {
    p1.cancel();
  }
}
