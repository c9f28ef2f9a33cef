/*
 * Confirm handler that deletes one gallery project in order: the backup image named from
 * createdAt, then the source image, then the database record for the project's createdAt, and
 * finally the DTO in the adapter's list, after which the list is redrawn. Nothing is rolled back
 * if a later step fails, and the boolean results of File.delete() are not checked.
 */
package br.com.eltara.adapters;

import android.content.DialogInterface;

import app.database.ProjetoDao;
import br.com.eltara.app.UserSession;
import br.com.eltara.models.ProjetoDTO;

import com.talranix.eltara.core.beans.Projeto;

import java.io.File;
import java.util.List;

class ProjetoDeleteListener implements DialogInterface.OnClickListener {

    final GaleriaProjetosAdapter adapter;
    final Projeto projeto;
    final ProjetoDTO dto;

    ProjetoDeleteListener(final GaleriaProjetosAdapter self, final Projeto projeto, final ProjetoDTO dto) {
        this.adapter = self;
        this.projeto = projeto;
        this.dto = dto;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        List<String> segments = projeto.getSourceUri().getPathSegments();

        String newPath = "/";

        // Rebuilds the source path with the png segment swapped for "<createdAt>_backup.png". For
        // example, segments [a, b, x.png] give "/a/b/<createdAt>_backup.png".
        for (String ss : segments) {
            if (ss.contains("png")) {
                newPath += projeto.getCreatedAt() + "_backup.png";
            } else {
                newPath += ss + "/";
            }
        }

        // Targets the rebuilt backup path; if that file is absent, delete() just returns false.
        File imageFile = new File(newPath);
        imageFile.delete();

        File file = new File(projeto.getSourceUri().getPath());
        file.delete();

        ProjetoDao.deleteProjeto(adapter.database, projeto.getCreatedAt());

        String userId = UserSession.getInstance(adapter.context).getUserDto().getUid();

        if (adapter.items.contains(dto)) {
            adapter.items.remove(dto);
        }

        // The removed row's position is not tracked, so the whole list is redrawn.
        adapter.notifyDataSetChanged();
    }
}
