/*
 * Final upload step: once the task started by StorageSuccessListener completes successfully, it
 * saves the holder's project with the task result as a string, and otherwise it saves nothing.
 */
package br.com.eltara.adapters;

import android.net.Uri;
import android.support.annotation.NonNull;

import br.com.eltara.models.ProjetoRepository;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class ImageUrlListener implements OnCompleteListener<Uri> {

    final StorageSuccessListener parent;
    final Task task;

    ImageUrlListener(StorageSuccessListener parent, Task task) {
        this.parent = parent;
        this.task = task;
    }

    @Override
    public void onComplete(@NonNull Task<Uri> command) {
        // Reads the captured task, which is the same task this listener is registered on, rather
        // than command.
        if (!task.isSuccessful()) {
            return;
        }
        ProjetoRepository.getInstance().saveProject(parent.holder.dto, String.valueOf(task.getResult()), parent.holder.adapter.context);
    }
}
