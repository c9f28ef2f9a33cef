/*
 * Exports a Projeto as an MP4 or a GIF in the background while a progress dialog that can't be
 * cancelled stays on screen. onPreExecute works out the frame count from the frame duration and
 * fps, then shows the dialog. doInBackground tries each AVC encoder in turn; each attempt renders
 * every frame through PreviewRenderer into a temp MP4 and fades out the last second. onPostExecute
 * may build a logo banner overlay, then hands the temp file to VideoExporter. publishVideo copies
 * a finished file to its target, registers it with MediaStore and ends the run through the
 * Listener; size, loops, repeat, frame duration and logo must be set before execute.
 */
package br.com.eltara.app;

import android.net.Uri;
import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.media.MediaCodecInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.media.BitmapDecoder;
import app.media.MediaUtils;

import br.com.eltara.R;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.talranix.eltara.core.beans.Projeto;
import com.talranix.eltara.core.controllers.MySequenceEncoder;
import com.talranix.eltara.core.controllers.PreviewRenderer;
import com.talranix.eltara.core.controllers.VideoExporter;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class VideoSaveTask extends AsyncTask<Object, Integer, Object> {

    Projeto project;
    WeakReference<Activity> activityRef;
    private Listener listener;
    /**
     * Milliseconds each project frame lasts. With fps it gives frameCount in onPreExecute, and
     * multiplied by repeat it gives the encoded duration.
     */
    private int frameDurationMs = 2000;
    /**
     * Frames per pass, set in onPreExecute; encodeWithCodec renders frameCount * repeat frames in
     * all.
     */
    private int frameCount;
    /**
     * True from onPreExecute until publishVideo ends, by success or by a failed copy, or until the
     * task is cancelled.
     */
    private boolean running = false;
    private AlertDialog progressDialog;
    /**
     * Encoder output. It is deleted before each codec attempt and is the source file given to
     * VideoExporter.
     */
    private File tempFile;
    private int width;
    private int height;
    private PreviewRenderer frameRenderer;
    private WeakReference<ProgressBar> progressBarRef;
    private WeakReference<TextView> progressTextRef;
    boolean isGif = false;
    private String fileName = "";
    private Bitmap logoBitmap;
    /**
     * Used only by VideoExporter and in the DURATION written to MediaStore; it does not change how
     * many frames are encoded.
     */
    private int loops = 1;
    /**
     * Multiplies both the frames rendered and the encoder duration.
     */
    private int repeat = 1;
    private float fps = 30;
    private File outputFile;
    boolean ready = false;

    public VideoSaveTask(Activity activity, Projeto project, String fileName, boolean isGif) {
        this.activityRef = new WeakReference<>(activity);
        this.project = project;
        width = project.getWidth();
        height = project.getHeight();
        this.isGif = isGif;
        this.fileName = fileName;

        String padrao = activity.getResources().getString(R.string.videos_folder);
        // The temp path ends in .mp4 whether or not a GIF is wanted. A file left at that path by
        // an earlier save is removed.
        tempFile = new File(MediaUtils.ensureDirectory(activity, padrao).getPath() + "/" + fileName + ".mp4");
        if (tempFile.exists()) tempFile.delete();

        // Fixes the frame rate for both encoding and the fade-out length: the fade covers exactly
        // fps frames, i.e. one second.
        fps = isGif ? 15: 30;
    }

    public void requestGc(){
        System.gc();
    }

    /**
     * Sizes are cut to int. Call this before execute, because encoding and the banner overlay read
     * width and height.
     */
    public void setSize(float width, float height) {
        this.width = (int) width;
        this.height = (int) height;
    }

    public void setLoops(int loops){
        this.loops = loops;
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void setLogoBitmap(Bitmap bitmap) {
        logoBitmap = bitmap;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        final int progresso = values[0];
        updateProgress(null, progresso);
    }

    void updateProgress(String msg, int progresso) {
        // Needs the activity still alive, since the title is read from its resources on each
        // update.
        String title = activityRef.get().getResources().getString(isGif ? R.string.save_msg_gerando_gif : R.string.save_msg_gerando_video).toUpperCase();
        if (msg != null && !msg.isEmpty())
            title = title + " (" + msg + ")";
        progressDialog.setTitle(title.toUpperCase());
        ProgressBar bar = progressBarRef.get();
        TextView progressText = progressTextRef.get();
        if (bar != null)
        {
            // A progress of 0 or less keeps the bar indeterminate and leaves the text untouched.
            // The text view is expected to be present whenever the bar is.
            bar.setIndeterminate(progresso <= 0);
            if (progresso > 0) {
                bar.setProgress(progresso);
                progressText.setText(progresso + "%");
            }
        }

        if (listener != null) listener.onProgress(progresso);
    }

    public void dismissProgress() {
        // Dismissing a dialog whose activity is gone or finishing is skipped, so a save that
        // outlives its screen ends quietly.
        if (activityRef == null || activityRef.get() == null) return;
        if (!activityRef.get().isDestroyed() && !activityRef.get().isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    void publishVideo(File source, File target) {
        // Any existing media-store row and file at the target path are removed first, so the
        // insert below does not leave a stale or duplicate entry.
        // A GIF is an image: MediaStore takes it in the images collection only. From Android 10
        // MediaStore refuses the file path (DATA): the copied file is registered by a scan instead.
        Uri collection = isGif ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        boolean byPath = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
        if (byPath) activityRef.get().getContentResolver().delete(collection, MediaStore.Video.Media.DATA + " = ?", new String[]{target.getAbsolutePath()});
        if (target.exists()) target.delete();

        Log.i("INFO", "COPIANDO DE :" + source.getPath());
        Log.i("INFO", "PARA :" + target.getPath());
        try {
            MediaUtils.copyFile(source, target);
            outputFile = target;
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing was published: the save ends as an error, not with the temp file.
            dismissProgress();
            running = false;
            if (listener != null) listener.onError(activityRef.get().getString(R.string.error_videoGenerico));
            return;
        }

        Log.i("INFO", "FINALIZADO");

        ContentValues values = new ContentValues(5);
        values.put(MediaStore.Video.Media.TITLE, project.getLabel());
        values.put(MediaStore.Video.Media.MIME_TYPE, isGif? "image/gif": "video/mp4");
        // Duration in milliseconds is loops * frameDurationMs, e.g. 3 loops of 2000 ms give 6000;
        // repeat is not part of it.
        values.put(MediaStore.Video.Media.DURATION, (loops * frameDurationMs));
        values.put(MediaStore.Video.Media.DATA, outputFile.getAbsolutePath());
        values.put(MediaStore.Video.Media.TAGS, "ELTARA");
        if (byPath) activityRef.get().getContentResolver().insert(collection, values);
        else MediaScannerConnection.scanFile(activityRef.get(), new String[]{outputFile.getAbsolutePath()}, new String[]{isGif ? "image/gif" : "video/mp4"}, null);

        dismissProgress();
        // Clearing the dialog makes a later showProgress build a fresh one instead of reusing this
        // one.
        progressDialog = null;

        running = false;
        if (listener != null) listener.onSaved(outputFile);

    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setFrameDuration(int frameDurationMs) {
        this.frameDurationMs = frameDurationMs;
    }

    /**
     * Receives progress and the outcome. onError may arrive on the worker thread from
     * doInBackground or encodeWithCodec, as well as from publishVideo.
     */
    public interface Listener {
        void onProgress(int i);
        void onFramesPlanned(int frameCount);
        void onSaved(File outputFile);
        void onError(String string);
    };

    public boolean isRunning() {
        return running;
    }

    public void showProgress() {
        // Built once and reused; later calls only show it again.
        if (progressDialog == null) {
            AlertDialog.Builder alert = new AlertDialog.Builder(activityRef.get(), R.style.MyDialogStyle);
            alert.setCancelable(false);
            String msg = activityRef.get().getResources().getString(isGif ? R.string.save_msg_gerando_gif : R.string.save_msg_gerando_video).toUpperCase() + " ("+activityRef.get().getResources().getString(R.string.save_msg_preprarando_gif).toUpperCase()+")";
            alert.setTitle(msg);

            RelativeLayout layout2 = (RelativeLayout) LayoutInflater.from(activityRef.get()).inflate(R.layout.save_progress, null);
            alert.setView(layout2);

            progressDialog = alert.create();
            progressDialog.setCanceledOnTouchOutside(false);
            // NOT_TOUCH_MODAL lets touches outside the dialog reach the windows behind it, and
            // KEEP_SCREEN_ON stops the screen sleeping during a long encode.
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            progressTextRef = new WeakReference<>((TextView) layout2.findViewById(R.id.saveProgressText));
            TextView progressText = progressTextRef.get();

            progressText.setText("0%");

            progressBarRef = new WeakReference<>((ProgressBar)layout2.findViewById(R.id.saveProgressBar));
            ProgressBar progressBar = progressBarRef.get();

            progressBar.setIndeterminate(true);
            progressBar.setProgress(0);
            // The range 0–100 matches the percentages published by encodeWithCodec.
            progressBar.setMax(100);
        }
        progressDialog.show();
    }


    @Override
    protected Object doInBackground(Object... objects) {
        Trace trace = FirebasePerformance.startTrace("");
        Trace trace2 = FirebasePerformance.getInstance().newTrace(AnalyticsTracker.SAVE_PROJECT_TRACE);
        trace2.start();
        // Integer division truncates, so 2500 ms is recorded as 2 seconds.
        trace2.incrementMetric("videoTimeSecs", frameDurationMs/1000);

        final Activity activity = activityRef.get();

        /** Lista os codecs de encoder disponíveis **/
        ArrayList<MediaCodecInfo> codecs = MySequenceEncoder.listAvcEncoders(true);
        // Encoders from listAvcEncoders(true) are tried before those from listAvcEncoders(false).
        codecs.addAll(MySequenceEncoder.listAvcEncoders(false));

        boolean status = false;
        for (MediaCodecInfo codec : codecs) {
            status = encodeWithCodec(codec);
            // Stops at the first codec that encodes the whole sequence. An out-of-memory failure
            // cancels the task, which also ends the loop.
            if (status || isCancelled()) break;
        }

        // Reached only when every codec failed and nobody cancelled; the codecs tried and the
        // resolution are logged before reporting the error.
        if (!status && !isCancelled()) {
            int i = 1;
            for (MediaCodecInfo codec : codecs) {
                // A null entry in the list is recorded under the name "ffmpeg".
                Crashlytics.setString("CODEC"+i, codec != null ? codec.getName() : "ffmpeg");
                i++;
            }

            Crashlytics.log("RESOLUÇÃO: "+width+"x"+height);

            Crashlytics.logException(new Exception("ERRO CODEC"));

            if (listener != null) listener.onError(activity.getString(R.string.error_videoGenerico));
            // Cancelling makes onCancelled run instead of onPostExecute, so no export or publish
            // follows.
            cancel(true);

        }
        trace2.stop();
        trace.stop();

        return null;
    }

    private boolean encodeWithCodec(MediaCodecInfo codec) {
        // Each codec attempt starts from an empty file, so bytes from a failed attempt never get
        // mixed in.
        if (tempFile.exists()) tempFile.delete();

        try {
            MySequenceEncoder encoder = new MySequenceEncoder(tempFile, width, height, fps, frameDurationMs * repeat, codec);
            Rect crop = project.getCropRect();

            float sizeScale = 1f;

            // The crop is scaled down to fit the output. For example, a 2000x1000 crop with width
            // 1000 gives 0.5; a portrait crop 1000x2000 with height 1000 also gives 0.5; nothing
            // is ever scaled up.
            if (crop.width() > crop.height() && width < crop.width()) {
                sizeScale = (float) width / (float) crop.width();
            } else if (height < crop.height()) {
                sizeScale = (float) height / (float) crop.height();
            }

            /** Número da última frame da animação **/
            int engineLastFrameNum = frameCount * repeat;

            /** Número da primeira frame de efeito de encerramento **/
            int finalEffectFirstFrameNum = (int)(engineLastFrameNum - fps);

            frameRenderer = new PreviewRenderer(activityRef.get(), project, sizeScale, logoBitmap, width, height, fps, frameDurationMs, true, 100);

              // The last fps frames form the fade-out. With fps 30, frameCount 60 and repeat 1,
              // frames 30–59 fade, with frame2 running from 0 to 29.
              for (int f = 0; f < engineLastFrameNum; f++) {
                Bitmap frameBitmap = null;

                //Fade Out - Se estiver no final da animação, frame2 conta a partir da primeira frame do efeito.
                boolean isFinalEffect = f >= finalEffectFirstFrameNum;

                int frame2 = 0;
                float alpha = 1;
                if (isFinalEffect) {
                    frame2 = (int)(f - engineLastFrameNum + fps);
                    // Alpha falls linearly from 1 at frame2 0 to 0 at frame2 fps-1. With fps 30,
                    // frame 29 of the fade gets 1 - 29/29 = 0.
                    alpha = 1 - frame2 / (fps - 1);
                }

                String outputText = "frame: "+(int)(f+fps)+" of "+engineLastFrameNum+" "+(isFinalEffect? "Alpha: "+alpha: "")+" Frame2: "+frame2;
                Log.i("SAVE", outputText);
                Crashlytics.log(outputText);
                // The renderer is asked for frame f + fps, so it is indexed one second ahead of
                // the loop counter.
                frameBitmap = frameRenderer.renderFrame((int)(f+fps), true, alpha, isFinalEffect, frame2);

                encoder.encodeFrame(frameBitmap);

                // With repeat > 1, the first pass fills 0–50% and the rest fill 50–100%. For
                // example, frameCount 60 and repeat 3 give 50% at f 60 and (11900/120)/2 + 50 =
                // 99% at f 179.
                if (repeat > 1) {
                    if (f <= frameCount)  //primeira passada
                        publishProgress(100 * f / (frameCount * 2));
                    else {
                        int mini = f - frameCount;
                        int maxi = (frameCount*repeat) - frameCount;
                        publishProgress((100 * mini / maxi) / 2 + 50);
                    }
                }
                else
                    publishProgress(100 * f / frameCount);
            }

            // The encoder is finished only once every frame has been encoded. Any exception before
            // that returns false, so the next codec gets a try.
            encoder.finish();

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            Crashlytics.logException(e);

            // Out of memory is treated as final: the error is reported and the task cancelled, so
            // no other codec is tried.
            if (listener != null) listener.onError(activityRef.get().getString(R.string.error_outOfMemory));

            cancel(true);
            return false;
        } catch (MySequenceEncoder.MyEncodeBufferException e) {

            // A buffer failure only logs and returns false, so doInBackground moves on to the next
            // codec.
            e.printStackTrace();
            if (codec != null)
                Crashlytics.log("EXCEPTION ERRO BUFFER " + codec.getName() + " - " + e.getMessage());
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            if (codec != null)
                Crashlytics.log("EXCEPTION CODEC " + codec.getName() + " - " + e.getMessage());
            return false;
        }
        return true;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Cancelling resets running and closes the dialog, so isRunning reports false afterwards.
        running = false;

        this.dismissProgress();
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        File bannerLogo = null;
        if (logoBitmap != null) {
            // The height/width ratio keeps the logo's aspect when it is scaled to the new width.
            float imageRatio = (float) logoBitmap.getHeight() / (float) logoBitmap.getWidth();

            int w = width > height ? width : height;
            float logoWidth = ((float)w * .15f);
            // The logo is 15% of the longer side with a floor of 80 px. For example, 1080x1920
            // gives 288 px, and 500x300 gives 75, raised to 80.
            if (logoWidth < 80) logoWidth = 80;
            float logoHeight = logoWidth * imageRatio;

            Bitmap logoScaled = Bitmap.createScaledBitmap(logoBitmap, Math.round(logoWidth), Math.round(logoHeight), true);

            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

            Paint paint2 = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setFilterBitmap(true);
            paint2.setFilterBitmap(true);

            paint2.setStyle(Paint.Style.FILL);
            paint2.setColor(Color.WHITE);

            // A white band behind the logo fades from opaque at the left edge to transparent at
            // half the width, and stays transparent from there on.
            Shader shader = new LinearGradient(0, logoScaled.getHeight(), width / 2, logoScaled.getHeight(), Color.WHITE, Color.argb(0, 255, 255, 255), Shader.TileMode.CLAMP);
            paint2.setShader(shader);

            Bitmap bmOverlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmOverlay);
            // The logo and band sit inset by 10% of the logo width from the top-left, with the
            // band 5 px taller above and below the logo.
            float xos = (float) logoWidth * 0.1f;
            float yos = xos;

            canvas.drawRect(0, yos - 5, width, yos + logoScaled.getHeight() + 5, paint2);

            canvas.drawBitmap(logoScaled, xos, yos, paint);

            try {
                 String padrao = activityRef.get().getString(R.string.temp_folder);
                 // If saving fails, bannerLogo stays null and the export goes ahead without a
                 // banner.
                 Uri bannerFile = BitmapDecoder.saveBitmap(activityRef.get(), bmOverlay, "bannerLogo", padrao);
                 bannerLogo = new File(bannerFile.getPath());
            } catch (Exception e) {
                 Crashlytics.logException(e);
            }
        }

        // Until a publish replaces it, the output is the temp file itself.
        outputFile = tempFile;

        progressBarRef.get().setIndeterminate(true);

        progressDialog.setTitle(activityRef.get().getResources().getString(R.string.save_msg_gerando_video).toUpperCase()+" ("+activityRef.get().getResources().getString(R.string.save_msg_preprarando_gif).toUpperCase()+")");

        // The exporter gets the total duration frameDurationMs * repeat and the loop count; its
        // progress and result go to a SaveListener that wraps this task.
        VideoExporter exporterRender = new VideoExporter(activityRef.get(), project, width, height, tempFile, loops, isGif, frameDurationMs * repeat, bannerLogo);
        exporterRender.render(new SaveListener(this));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // For example, 2000 ms gives 60 frames for video at 30 fps and 30 frames for a GIF at 15
        // fps.
        frameCount = Math.round((frameDurationMs * (isGif ? 15 : 30) ) / 1000f);

        if (listener != null) listener.onFramesPlanned(frameCount);
        showProgress();

        running = true;
    }
}
