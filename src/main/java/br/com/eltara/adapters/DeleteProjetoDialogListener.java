package br.com.eltara.adapters;

import android.content.DialogInterface;

import app.database.ProjetoDao;
import br.com.eltara.app.UserSession;

import com.talranix.eltara.core.beans.Projeto;

import java.io.File;
import java.util.List;

/**
 * Confirms deletion: it removes the image file, its backup and the database row, then reloads the
 * user's projects.
 */
class DeleteProjetoDialogListener implements DialogInterface.OnClickListener {
  final ProjetoListAdapter adapter;

  final Projeto projeto;

  DeleteProjetoDialogListener(ProjetoListAdapter adapter, Projeto projeto) {
    this.adapter = adapter;
    this.projeto = projeto;
  }

  @Override
  public void onClick(DialogInterface p1, int p2) {
    final String path = projeto.getSourceUri().getPath();
    final List<String> segments = projeto.getSourceUri().getPathSegments();

    // Rebuilds the path with the image file replaced by its backup copy.
    String backupPath = "/";
    // Any segment containing "png" becomes "<createdAt>_backup.png"; other segments are joined
    // with "/". For /a/b/x.png with createdAt 5 this gives "/a/b/5_backup.png".
    for (final String seg: segments) {
      if (seg.contains("png"))
        backupPath += projeto.getCreatedAt() + "_backup.png";
      else
        backupPath += (seg + "/");
    }

    // File delete results are ignored, so missing files do not stop the database delete.
    new File(backupPath).delete();
    new File(path).delete();
    ProjetoDao.deleteProjeto(adapter.database, projeto.getCreatedAt());
    // Requires a logged-in user; the list is reloaded for that uid.
    final String uid = UserSession.getInstance(this.adapter.context).getFirebaseUser().getUid();

    adapter.projetos = ProjetoDao.listByUser(adapter.database, uid);
    adapter.notifyDataSetChanged();
  }
}
