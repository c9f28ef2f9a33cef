/*
 * Applies a rename from a dialog. The text in nameInput is accepted only when it is non-empty and
 * AppUtils.isValidFileName accepts it. An accepted name is set on the project, shown in the row's
 * title view and saved through ProjetoDao under the project's creation time, and then the dialog
 * is cancelled. Rejected input shows a long toast and changes neither the project nor the view.
 */
package br.com.eltara.adapters;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.database.ProjetoDao;
import br.com.eltara.R;
import br.com.eltara.util.AppUtils;

import com.talranix.eltara.core.beans.Projeto;

class RenameProjetoDialogListener implements DialogInterface.OnClickListener {
  final EditText nameInput;

  final ProjetoListAdapter adapter;

  final Projeto projeto;

  final TextView titleView;

  RenameProjetoDialogListener(ProjetoListAdapter adapter, EditText nameInput, Projeto projeto,
      TextView titleView) {
    this.adapter = adapter;
    this.nameInput = nameInput;
    this.projeto = projeto;
    this.titleView = titleView;
  }

  @Override
  public void onClick(DialogInterface p1, int p2) {
    final String newTitle = nameInput.getText().toString();
    if (!newTitle.isEmpty() && AppUtils.isValidFileName(newTitle)) {
      projeto.setLabel(newTitle);
      titleView.setText(newTitle);
      ProjetoDao.updateDescricao(adapter.database, newTitle, projeto.getCreatedAt());
      p1.cancel();
    } else
      Toast.makeText(adapter.context, adapter.context.getString(R.string.titulo_invalido), Toast.LENGTH_LONG).show();
  }
}
