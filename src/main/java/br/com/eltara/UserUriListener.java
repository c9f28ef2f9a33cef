/*
 * Success and the URL are both taken from the task passed to the constructor, not from task2. A
 * failed stored task saves nothing, and a successful one stores String.valueOf of its result on
 * the owner activity's current project.
 */
package br.com.eltara;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import br.com.eltara.models.ProjetoRepository;

/**
 * When the download-URL task completes, saves the test project with that URL as its picture.
 */
class UserUriListener implements OnCompleteListener<Uri> {
    final ForTestsUploadListener owner;
    final Task task;

    UserUriListener(ForTestsUploadListener owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onComplete(@NonNull Task<Uri> task2) {
        if (!this.task.isSuccessful()) {
            return;
        }
        ProjetoRepository.getInstance().saveProject(this.owner.activity.currentProjectDto, String.valueOf(this.task.getResult()), this.owner.activity.getBaseContext());
    }
}
