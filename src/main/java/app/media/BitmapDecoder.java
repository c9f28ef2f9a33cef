/*
 * Turns images between byte arrays, files, URIs, bitmaps and drawables, and reshapes them by
 * sampling, masking, tinting, scaling and cropping to a circle. Saving goes through writeBitmap,
 * reached from saveBitmap (app files folder, always PNG) and from saveImage (cache folder, chosen
 * format). DecodeTask downloads, decodes and calls saveBitmap off the main thread, then reports to
 * a ResultListener on it. The drawable helpers build on drawableToBitmap and toDrawable, so a
 * drawable without its own bitmap is first rendered into a new ARGB_8888 one.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Bitmap and drawable helpers: decoding, saving, tinting and conversions. */
public class BitmapDecoder {

    /**
     * Holds only the ResultListener type that DecodeTask reports through.
     */
    public static final class Loader {
        public interface ResultListener {
            void onError();

            void onSuccess(Uri uri);
        }
    }

    /** Fetches an image URL, saves it as a PNG named name in folder and hands back its URI. */
    public static class DecodeTask extends AsyncTask<String, Void, Uri> {
        /**
         * Set by the caller before the task finishes; if it is left null, onPostExecute drops the
         * result.
         */
        public Loader.ResultListener callback;
        private final Context context;
        private final String name;
        private final String folder;

        public DecodeTask(Context context, String name, String folder) {
            // Keeps the application context rather than the caller's, so the background task holds
            // no reference to an activity.
            this.context = context.getApplicationContext();
            this.name = name;
            this.folder = folder;
        }

        @Override
        protected Uri doInBackground(String... urls) {
            // Only the first URL is read, and the try block closes the stream whether or not
            // decoding works.
            try (InputStream in = new URL(urls[0]).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream gives null for data it can't decode. That, and any exception from
                // the URL, the network or saveBitmap, ends as a null URI.
                return bitmap == null ? null : saveBitmap(context, bitmap, name, folder);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Uri uri) {
            // Runs on the main thread, and every failure path arrives here as a null URI that goes
            // to onError.
            if (callback == null) {
                return;
            }
            if (uri != null) {
                callback.onSuccess(uri);
            } else {
                callback.onError();
            }
        }
    }

    public static Bitmap decode(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap decodeUri(Uri uri) {
        // Uses the URI's path as a local file path, so it suits file URIs such as those saveBitmap
        // returns.
        return BitmapFactory.decodeFile(uri.getPath());
    }

    /** A mutable bitmap from a file URI. */
    public static Bitmap loadBitmap(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inMutable lets callers draw on or change the pixels of the returned bitmap.
        options.inMutable = true;
        return BitmapFactory.decodeFile(uri.getPath(), options);
    }

    /** Only the size of the image (outWidth, outHeight), no pixels. */
    public static BitmapFactory.Options decodeBounds(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, the call only fills outWidth and outHeight in options and
        // decodes no pixels.
        BitmapFactory.decodeFile(file.getPath(), options);
        return options;
    }

    /** The largest power of two that keeps both sides at least the requested size. */
    public static int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        // A width or height of zero or less means no downsampling.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sampleSize;
        }
        // Doubles while one more halving still leaves both sides at or above the request. A
        // 4000x3000 image asked for 1000x750 passes at 2 (2000x1500) and at 4 (1000x750), fails at
        // 8 (500 wide), and returns 4.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * The base only where the overlay (a mask, scaled to the base's size) is painted; transparent
     * elsewhere, and wholly transparent when there is no overlay.
     */
    public static Bitmap blend(Bitmap base, Bitmap overlay, Bitmap.Config config) {
        // Always a new bitmap the size of the base, which starts fully transparent.
        Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), config);
        if (overlay != null) {
            Canvas canvas = new Canvas(result);
            // The overlay is drawn first, so it is the destination whose alpha decides which base
            // pixels survive.
            canvas.drawBitmap(Bitmap.createScaledBitmap(overlay, base.getWidth(), base.getHeight(), true), 0, 0, null);
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(base, 0, 0, paint);
        }
        return result;
    }

    public static byte[] toBytes(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
        return out.toByteArray();
    }

    /** Saves the bitmap as name.png in the app folder (see MediaUtils.ensureDirectory). */
    public static Uri saveBitmap(Context context, Bitmap bitmap, String name, String folder) throws IOException {
        File dir = MediaUtils.ensureDirectory(context, folder);
        if (dir == null) {
            throw new IOException("Can't create " + folder);
        }
        // An existing file with the same name is overwritten.
        File file = new File(dir, name + ".png");
        writeBitmap(bitmap, file, Bitmap.CompressFormat.PNG, 100);
        return Uri.fromFile(file);
    }

    /** Saves the bitmap in the cache folder under name, with the extension of the format. */
    public static File saveImage(Context context, Bitmap bitmap, String name, String folder, Bitmap.CompressFormat format, int quality) throws IOException {
        File dir = new File(context.getCacheDir(), folder);
        dir.mkdirs();
        // PNG gives .png, JPEG gives .jpg, and any other format gives .webp.
        File file = new File(dir, name + (format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp"));
        writeBitmap(bitmap, file, format, quality);
        return file;
    }

    private static void writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            // compress returns false when it can't encode, and that becomes an IOException; the
            // try block still closes the stream.
            if (!bitmap.compress(format, quality, out)) {
                throw new IOException("Can't write " + file);
            }
        }
    }

    public static float dpToPx(Context context, int dp) {
        // Scales by the screen density, so 24 dp at density 3.0 gives 72.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as it is, without drawing.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, and createBitmap needs sides of at least
        // 1, so each side is raised to 1 px.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds are set before draw because a drawable paints into its bounds.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap toBitmap(Drawable drawable) {
        return drawableToBitmap(drawable);
    }

    public static Drawable toDrawable(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Drawable encode(Context context, Bitmap bitmap) {
        return toDrawable(context, bitmap);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static Drawable loadDrawable(Context context, int drawableRes) {
        return getDrawable(context, drawableRes);
    }

    public static Drawable loadDrawable(Context context, int drawableRes, int color) {
        return getTintedDrawable(context, drawableRes, color);
    }

    public static void tintDrawable(Drawable drawable, int color) {
        if (drawable != null) {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /** A copy of the drawable tinted with the colour; the shared resource is left untouched. */
    public static Drawable getTintedDrawable(Context context, int drawableRes, int color) {
        // mutate has to come before the filter is set, or the tint would reach other drawables
        // loaded from the same resource.
        Drawable drawable = getDrawable(context, drawableRes).mutate();
        tintDrawable(drawable, color);
        return drawable;
    }

    public static Drawable createTintedBitmap(Context context, int drawableRes, int color) {
        Bitmap source = drawableToBitmap(getDrawable(context, drawableRes));
        // Unlike getTintedDrawable, the tint is baked into the pixels of a new bitmap and not kept
        // as a filter.
        Bitmap tinted = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new android.graphics.PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(tinted).drawBitmap(source, 0, 0, paint);
        return toDrawable(context, tinted);
    }

    /** A square copy of the drawable, sizeDp on each side. */
    public static Drawable resizeDrawable(Context context, Drawable drawable, int sizeDp) {
        // 24 dp at density 2.0 gives 48 px, so the result is 48x48 whatever the source's aspect
        // ratio.
        int size = Math.round(dpToPx(context, sizeDp));
        return toDrawable(context, Bitmap.createScaledBitmap(drawableToBitmap(drawable), size, size, true));
    }

    /** The drawable cut to a circle. */
    public static Drawable createCircleBitmap(Context context, int drawableRes) {
        Bitmap source = drawableToBitmap(getDrawable(context, drawableRes));
        // The shorter side sets the diameter. The shader is not offset, so a 200x100 source gives
        // a 100x100 circle cut from its left part.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return toDrawable(context, circle);
    }
}
