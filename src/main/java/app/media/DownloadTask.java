/*
 * Streams the URL's body into the target file in 8 KB chunks on a background thread, creating
 * missing parent folders first. The callback and tag, set through setCallback, receive progress
 * and the outcome on the main thread. A failure keeps the exception text in error for onFailure,
 * and both failure and cancellation delete the target.
 */
package app.media;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads one URL into the given file in the background, reporting the fraction done (0..1)
 * and the result to the callback together with the caller's tag.
 */
public class DownloadTask extends AsyncTask<String, Float, File> {

    public interface DownloadCallback {
        void onProgress(float progress, Object tag);

        void onSuccess(File file, Object tag);

        void onFailure(String message, Object tag);
    }

    private final File target;
    /**
     * Optional; with no callback set, progress and results are dropped.
     */
    private DownloadCallback callback;
    private Object tag;
    /**
     * Written in the catch block on the background thread, and read later in onPostExecute.
     */
    private String error;

    public DownloadTask(File target) {
        this.target = target;
    }

    public void setCallback(DownloadCallback callback, Object tag) {
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    protected File doInBackground(String... urls) {
        try {
            URLConnection connection = new URL(urls[0]).openConnection();
            // -1 when the server sends no length; progress is then not published until the final 1
            // in onPostExecute.
            long total = connection.getContentLength();
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked once for each chunk; after cancel, onCancelled runs instead of
                    // onPostExecute.
                    if (isCancelled()) {
                        return null;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // For example, 4096 of 16384 bytes publishes 0.25.
                        publishProgress(done / (float) total);
                    }
                }
            }
            return target;
        } catch (Exception e) {
            error = e.getMessage() == null ? e.toString() : e.getMessage();
            // Removes a partly written file so a failed download leaves nothing at the target.
            target.delete();
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Float... values) {
        if (callback != null) {
            callback.onProgress(values[0], tag);
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (callback == null) {
            return;
        }
        if (file != null) {
            // Makes sure the callback sees 1 even when the length was unknown.
            callback.onProgress(1f, tag);
            callback.onSuccess(file, tag);
        } else {
            callback.onFailure(error, tag);
        }
    }

    @Override
    protected void onCancelled() {
        // Deletes the partial file after a cancel.
        target.delete();
    }
}
