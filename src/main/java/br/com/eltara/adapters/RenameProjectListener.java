/*
 * Dialog button handler that renames a project with the text typed in editText. A valid name is
 * written to the project object, its title view and the database, and the dialog is then closed.
 */
package br.com.eltara.adapters;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.eltara.R;
import br.com.eltara.util.AppUtils;

import com.talranix.eltara.core.beans.Projeto;
import app.database.ProjetoDao;

class RenameProjectListener implements DialogInterface.OnClickListener {
    final GaleriaProjetosAdapter adapter;
    final EditText editText;
    final Projeto project;
    final TextView titleView;

    RenameProjectListener(GaleriaProjetosAdapter adapter, EditText editText, Projeto project, TextView titleView) {
        this.adapter = adapter;
        this.editText = editText;
        this.project = project;
        this.titleView = titleView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String nome = this.editText.getText().toString();
        // Empty text, or a name that AppUtils.isValidFileName rejects, changes nothing and only
        // shows the invalid-title toast.
        if (!nome.isEmpty() && AppUtils.isValidFileName(nome)) {
            this.project.setLabel(nome);
            this.titleView.setText(nome);
            // updateDescricao receives the adapter's database, the new name and the project's
            // createdAt value.
            ProjetoDao.updateDescricao(this.adapter.database, nome, this.project.getCreatedAt());
            // The dialog is canceled only after a valid rename.
            dialog.cancel();
        } else {
            Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.titulo_invalido), Toast.LENGTH_LONG).show();
        }
    }
}
