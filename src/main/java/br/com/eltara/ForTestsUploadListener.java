package br.com.eltara;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.H;

/**
 * After the test upload, asks for the stored picture's URL (the path salvarprojeto uploaded to,
 * rebuilt from currentProjectDto); UserUriListener then saves the project with it.
 */
class ForTestsUploadListener implements OnSuccessListener<H.a_2> {
    final ForTestsActivity activity;

    ForTestsUploadListener(ForTestsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(H.a_2 taskSnapshot) {
        // currentProjectDto is read when the upload finishes, so it must still hold the uploaded
        // project; otherwise this path names another file.
        final Task task = FirebaseStorage.getInstance().getReference().child("userImages/" + activity.currentProjectDto.getUserId()
                + "/" + activity.currentProjectDto.getId() + "/" + activity.currentProjectDto.getDescription() + ".jpg").b();
        // The same task is handed over so UserUriListener can read it once complete.
        task.addOnCompleteListener(new UserUriListener(this, task));
    }
}
