// Stand-in for Firebase Storage's UploadTask: the outcome of StorageReference.putFile of the Storage
// stand-in. Its members sit on H (the name the app also uses), which it extends.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class UploadTask extends H {

    UploadTask(Task<H.a_2> task) {
        super(task);
    }
}
