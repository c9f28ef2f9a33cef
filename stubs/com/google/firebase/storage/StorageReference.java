// Stand-in for Firebase Storage's StorageReference: a path under files/firebase-storage in the app's
// private files. Members as the app calls them: a(path) = child, b() = getDownloadUrl (the file's Uri;
// fails when nothing was uploaded there); also child and putFile (copies the file there).
package com.google.firebase.storage;

import android.net.Uri;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.standin.StandIns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    /** child. */
    public StorageReference a(String pathString) {
        return child(pathString);
    }

    public StorageReference child(String pathString) {
        // An empty pathString gives this same path here; Firebase Storage's child() throws
        // IllegalArgumentException for it.
        String joined = path.isEmpty() ? pathString : path + "/" + pathString;
        return new StorageReference(joined.replaceAll("/+", "/").replaceAll("^/|/$", ""));
    }

    /** getDownloadUrl. */
    public Task<Uri> b() {
        File file = file();
        if (!file.isFile()) {
            // Firebase Storage fails with a StorageException instead.
            return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + path));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }

    /** Copies the content at the Uri (file: or content:) to this path. */
    public UploadTask putFile(Uri uri) {
        File target = file();
        try {
            if (path.isEmpty()) {
                throw new IllegalArgumentException("Cannot upload to the root reference");
            }
            target.getParentFile().mkdirs();
            try (InputStream in = StandIns.appContext().getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(target)) {
                if (in == null) {
                    throw new FileNotFoundException(String.valueOf(uri));
                }
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                Log.i("FirebaseStorageStandIn", "stored " + uri + " as " + target);
                return new UploadTask(Tasks.forResult(new H.a_2(this)));
            }
        } catch (Exception e) {
            target.delete();
            return new UploadTask(Tasks.<H.a_2>forException(e));
        }
    }

    private File file() {
        return new File(new File(StandIns.appContext().getFilesDir(), "firebase-storage"), path);
    }

    @Override
    public String toString() {
        return "storage:/" + path;
    }
}
