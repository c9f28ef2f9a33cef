// Stand-in for Firebase Storage's UploadTask under the name the app also uses (H, with its snapshot
// H.a_2); UploadTask extends it. The upload is done when putFile returns; a_9 = addOnFailureListener and
// a_10 = addOnSuccessListener attach listeners that run on the main looper.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class H {

    /** The finished upload's snapshot. */
    public static class a_2 {

        private final StorageReference reference;

        a_2(StorageReference reference) {
            this.reference = reference;
        }

        @Override
        public String toString() {
            return "upload of " + reference;
        }
    }

    private final Task<a_2> task;

    H(Task<a_2> task) {
        this.task = task;
    }

    /** addOnFailureListener. */
    public H a_9(OnFailureListener listener) {
        task.addOnFailureListener(listener);
        return this;
    }

    /** addOnSuccessListener. */
    public H a_10(OnSuccessListener<? super a_2> listener) {
        task.addOnSuccessListener(listener);
        return this;
    }
}
