package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/** File and media helpers shared by the editor, the overlays and the audio screens. */
public class MediaUtils {

    /** Stroke width of the mesh outlines, in pixels at zoom 1. */
    public static float defaultAlpha = 4.0f;
    /** Dash length of the mesh outlines, in pixels at zoom 1. */
    public static float defaultScale = 12.0f;

    /** Same download task under the name the audio dialog uses. */
    public static class DownloadTask extends app.media.DownloadTask {
        public DownloadTask(File target) {
            super(target);
        }
    }

    /** The folder under the app's private files, created when missing; null when it can't be. */
    public static File ensureDirectory(Context context, String path) {
        File dir = new File(context.getFilesDir(), path);
        // The exists check comes first because mkdirs returns false for a folder that already
        // exists. A plain file at this path is returned as it is.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    public static void copyFile(File source, File target) throws IOException {
        // The target is truncated when opened, so source and target must be different files.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    public static void deleteRecursively(File file) {
        // listFiles returns null for files and missing paths, so those go straight to delete.
        // Children are removed first because a non-empty folder can't be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static int getColorCompat(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * The frame at this index among the folder's frame files (in name order; the last one for an
     * index past the end), or null.
     */
    public static Bitmap loadFrameBitmap(int index, File folder) {
        File frame = frameFile(index, folder);
        return frame == null ? null : BitmapFactory.decodeFile(frame.getPath());
    }

    /** As loadFrameBitmap, sampled down so that it is no wider than the screen. */
    public static Bitmap loadFrameBitmapScaled(Context context, int index, File folder) {
        File frame = frameFile(index, folder);
        if (frame == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(frame.getPath(), options);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The requested height keeps the frame's aspect ratio. Example: screen width 1080 and a
        // 3840x2160 frame give a request of 1080x607 and a sample size of 2 (1920 wide). Math.max
        // avoids dividing by zero when bounds could not be read.
        options.inSampleSize = BitmapDecoder.computeSampleSize(options, screenWidth, screenWidth * options.outHeight / Math.max(1, options.outWidth));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(frame.getPath(), options);
    }

    private static File frameFile(int index, File folder) {
        File[] frames = folder.listFiles();
        if (frames == null || frames.length == 0 || index < 0) {
            return null;
        }
        // listFiles has no fixed order, so the files are sorted. File sorts by path, and
        // zero-padded names then sort in frame order.
        Arrays.sort(frames);
        // A position past the last frame (callers count frames from the elapsed time) gives the last.
        return frames[Math.min(index, frames.length - 1)];
    }
}
