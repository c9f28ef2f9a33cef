/*
 * Runs when an upload succeeds: it builds a storage path from the holder's project and DTO, starts
 * a task from that path and hands the task to ImageUrlListener, which saves the project.
 */
package br.com.eltara.adapters;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

class StorageSuccessListener implements OnSuccessListener<com.google.firebase.storage.H.a_2> {

    final GaleriaProjetosAdapter.GaleriaViewHolder holder;

    StorageSuccessListener(GaleriaProjetosAdapter.GaleriaViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(com.google.firebase.storage.H.a_2 taskSnapshot) {
        // Example: note n1, createdAt 42 and description foto give userImages/n1/42/foto.jpg.
        final Task task = com.google.firebase.storage.c_2.b().e().a("userImages/" + holder.projeto.getNote() + "/" + holder.projeto.getCreatedAt() + "/" + holder.dto.getDescription() + ".jpg").b();
        
        task.addOnCompleteListener(new ImageUrlListener(this, task));
    }
}
