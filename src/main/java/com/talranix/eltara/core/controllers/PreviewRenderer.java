/*
 * Renders looping preview frames for a project. The constructor empties the cache folder, and
 * prepareCanvas then builds the shadow banner, inpaints the image where the overlay bitmap marks
 * it, builds a Triangulation from the project's points and keeps one frame bitmap with its canvas.
 * Each renderFrame call draws two morphed frames half a cycle apart, cross-faded, then the sketch
 * layer, and can cache that as PNG. It then adds overlays and texts, crops, scales to the output
 * size and stamps the banner. Every call shares that one canvas, so rendering is serialized on the
 * instance, and release must come last.
 */
package com.talranix.eltara.core.controllers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.util.Log;

import app.media.BitmapDecoder;
import app.media.MediaUtils;

import com.talranix.eltara.core.beans.Overlay;
import com.talranix.eltara.core.beans.OverlayProjeto;
import com.talranix.eltara.core.beans.Ponto;
import com.talranix.eltara.core.beans.Projeto;
import com.talranix.eltara.core.beans.TextoProjeto;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;
import org.opencv.photo.Photo;

public class PreviewRenderer {
    private final File previewDir;

    private float shadowSize;
    private Context context;
    private int width;
    private int height;
    private float fps;
    private int durationMs;
    private Triangulation pencil;
    private Projeto project;
    private Paint framePaint    = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Paint gradientPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint sketchPaint   = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Paint shadowPaint   = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap frameBitmap;
    private Bitmap sketchBitmap;
    private Bitmap shadowBitmap;

    private boolean hasShadowImage;

    private Bitmap shadowImage;
    private Canvas canvas;
    private float scale = 1;
    private boolean cacheFrames = false;
    private int quality = 100;
    /**
     * Frames in one cycle, fps times durationMs over 1000, so 30 fps over 4000 ms gives 120.
     * renderFrame wraps frame numbers with it, so it must not be 0.
     */
    private int frameCount = 0;
    /**
     * Shared by overlays and texts; its alpha is set right before each draw, so one item's opacity
     * is never carried into the next.
     */
    private Paint overlayPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public PreviewRenderer(Context context, Projeto project, float scale, Bitmap shadowImage, int width, int height, float fps, int durationMs, boolean cacheFrames, int quality) {
        super();
        this.cacheFrames = cacheFrames;
        this.scale = scale;
        this.quality = quality;
        this.hasShadowImage = shadowImage != null;
        this.shadowImage = shadowImage;
        this.context = context;
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.durationMs = durationMs;
        this.frameCount = (int) ((fps * durationMs) / 1000f);
        this.project = project;
        this.previewDir = new File(context.getCacheDir(), "ZoePreview");
        previewDir.mkdirs();
        // Stale frames from an earlier renderer would otherwise be read back by the cache, whose
        // file names carry only the frame index.
        for(File bmpFile : previewDir.listFiles()) {
            bmpFile.delete();
        }

        prepareCanvas();
    }

    /**
     * Picks an overlay frame file for a time value, the milliseconds drawOverlays passes: the time
     * is wrapped by the overlay's duration and multiplied by getLayer() over 1000. For example
     * 2500 with a duration of 2000 and a layer of 30 gives (500 × 30) / 1000 = 15. Indexes past
     * the last file are clamped to it. The caller checks that the folder is not empty, since an
     * empty one would give index -1.
     */
    private Bitmap getOverlayFrame(OverlayProjeto projeto, int frameNum) {
        Overlay overlay = projeto.getOverlay();

        File overlayFolderMain = overlay.getFolder(context, Overlay.OverlayFolder.ZIP_MAIN);
        File[] overlayFramesMain = overlayFolderMain.listFiles();

        float layer = overlay.getLayer();
        int currentFrame = (int) (((frameNum % overlay.getDuration()) * layer) / 1000f);

        if(currentFrame >= overlayFramesMain.length) {
            currentFrame = overlayFramesMain.length - 1;
        }

        return MediaUtils.loadFrameBitmap(currentFrame , overlayFolderMain);
    }

    /**
     * Draws each project overlay onto the shared canvas. Image overlays use their decoded
     * thumbnail and video overlays use the frame getOverlayFrame picks. Any other type, or a null
     * bitmap, is skipped.
     */
    private void drawOverlays(int frameNum, float alpha, boolean drawOtherFrame, int otherFrameNum) {
        Bitmap overlayFrameBitmap;

        for (OverlayProjeto overlay : this.project.getOverlays()) {
            Overlay internalOverlay = overlay.getOverlay();

            File overlayFolderMain = internalOverlay.getFolder(context, Overlay.OverlayFolder.ZIP_MAIN);
            overlayFrameBitmap = null;

            switch (internalOverlay.getType()) {
                case Imagem:
                    overlayFrameBitmap = BitmapDecoder.decodeUri(internalOverlay.getThumbUri());
                    break;
                case Video:
                    if(overlayFolderMain.listFiles().length > 0) {
                        overlayFrameBitmap = getOverlayFrame(overlay, frameNum);
                    }
                    break;
            }

            if(overlayFrameBitmap == null) {
                continue;
            }


            Matrix matrix = new Matrix();

            // The matrix puts the overlay's center at its stored x, y in canvas pixels and then
            // rotates about that center; x 100, width 40 and scale 0.5 give a left edge of 40 and
            // a pivot at 50.
            float matOffsetLeft  = (overlay.getX() - overlay.getWidth()/2f) * scale;
            float matOffsetTop   = (overlay.getY() - overlay.getHeight()/2f) * scale;
            float rotationPointX = (overlay.getX()) * scale;
            float rotationPointY = (overlay.getY()) * scale;
            matrix.preTranslate(matOffsetLeft, matOffsetTop);
            matrix.postRotate(overlay.getRotation(), rotationPointX, rotationPointY);


            Bitmap overlayForTransform = Bitmap.createScaledBitmap(overlayFrameBitmap, (int)(overlay.getWidth() * scale), (int)(overlay.getHeight() * scale), true);
            Paint red = new Paint();
            red.setColor(0xFFFF0000);


            // Cross-fade for video overlays: the other frame goes down first at 1 - alpha and the
            // current frame on top at alpha, both also multiplied by getScale(). With alpha 0.25
            // and getScale() 1 the paint alphas are 191 and 63. Image overlays always use alpha 1.
            if (internalOverlay.getType() == Overlay.OverlayType.Video && drawOtherFrame) {
                Bitmap otherFrameBitmap = getOverlayFrame(overlay, otherFrameNum);
                Bitmap animatedOtherFrameBitmap = Bitmap.createScaledBitmap(otherFrameBitmap, (int)(overlay.getWidth() * scale), (int)(overlay.getHeight() * scale), true);
                overlayPaint.setAlpha((int)(255 * overlay.getScale() * (1f - alpha)));
                canvas.drawBitmap(animatedOtherFrameBitmap, matrix, overlayPaint);

            }

            float overlayAlpha = 1;
            if(internalOverlay.getType()== Overlay.OverlayType.Video) {
                overlayAlpha = alpha;
            }



            overlayPaint.setAlpha((int)(255 * overlay.getScale() * overlayAlpha));
            canvas.drawBitmap(overlayForTransform, matrix, overlayPaint);

        }

    }


    /**
     * Draws every project text as a bitmap decoded from getFontUri(). Each is placed and rotated
     * the same way as the overlays, with paint alpha 255 times getScale().
     */
    private void drawTexts() {
        for (TextoProjeto text : this.project.getTexts()) {
            overlayPaint.setAlpha((int) (255 * text.getScale()));
            Bitmap bitmapFromUri = BitmapDecoder.decodeUri(text.getFontUri());

            Matrix matrix = new Matrix();

            float matOffsetLeft = (text.getPosX() - text.getWidth() / 2f) * scale;
            float matOffsetTop = (text.getPosY() - text.getHeight() / 2f) * scale;
            float rotationPointX = (text.getPosX()) * scale;
            float rotationPointY = (text.getPosY()) * scale;
            matrix.preTranslate(matOffsetLeft, matOffsetTop);
            matrix.postRotate(text.getRotation(), rotationPointX, rotationPointY);

            Bitmap textForTransform = Bitmap.createScaledBitmap(bitmapFromUri, (int) (text.getWidth() * scale), (int) (text.getHeight() * scale), true);
            canvas.drawBitmap(textForTransform, matrix, overlayPaint);
        }
    }



    /**
     * Runs once from the constructor and sets up the state renderFrame reads: the shadow bitmap
     * and paints, the triangulation, sketchBitmap, frameBitmap and canvas.
     */
    private void prepareCanvas() {
        if(hasShadowImage) {
            // Shadow image is 15% of the larger side, at least 80 px
            float ratio = (float) shadowImage.getHeight()/shadowImage.getWidth();
            // For a 1080 × 1920 output the side is 288, and a 400 × 100 shadow image becomes 288 ×
            // 72.
            shadowSize = width > height ? width : height;
            shadowSize = shadowSize * 0.15f;
            if(shadowSize < 80) shadowSize = 80;
            shadowBitmap = Bitmap.createScaledBitmap(shadowImage, Math.round(shadowSize), Math.round(shadowSize*ratio), true);

            gradientPaint.setFilterBitmap(true);
            shadowPaint.setFilterBitmap(true);
            shadowPaint.setStyle(Paint.Style.FILL);
            shadowPaint.setColor(Color.WHITE);

            // Horizontal gradient from opaque white at x 0 to transparent at half the output
            // width; CLAMP keeps everything beyond that transparent.
            LinearGradient linearGradient = new LinearGradient(0, shadowBitmap.getHeight(), width / 2, shadowBitmap.getHeight(),
                    Color.WHITE ,
                    Color.argb(0, 255, 255, 255),
                    Shader.TileMode.CLAMP);
            shadowPaint.setShader(linearGradient);
        }

        Bitmap original = Bitmap.createScaledBitmap(project.getBitmap(), (int)(project.getWidth()*scale), (int)(project.getHeight()*scale), true);
        Bitmap overlayBitmap = null;
        if(project.getOverlayBitmap() != null) {
            overlayBitmap = Bitmap.createScaledBitmap(project.getOverlayBitmap(), original.getWidth(), original.getHeight(), true);
        }
        Bitmap combined = original.copy(Bitmap.Config.ARGB_8888, true);

        if (overlayBitmap != null) {
            // Inpaints the areas marked by the overlay bitmap
            Mat mat1 = new Mat();
            Utils.bitmapToMat(combined, mat1);
            mat1.convertTo(mat1,0);
            Imgproc.cvtColor(mat1, mat1, 1);
            Mat mat2 = new Mat();
            Utils.bitmapToMat(overlayBitmap, mat2);
            mat2.convertTo(mat2, 0);
            Imgproc.cvtColor(mat2, mat2, 6);
            // Fills the pixels marked non-zero in the mask from their surroundings with radius 1,
            // and the result is copied back into combined.
            Photo.inpaint(mat1, mat2, mat1, 1, 1);
            Utils.matToBitmap(mat1, combined);
        }



        this.pencil = new Triangulation(combined);

        for (Ponto ponto : project.getPoints()) {
            pencil.insertPoint(ponto.scaled(scale));
        }

        pencil.setSourceBitmap(combined);

        // The sketch layer is the triangulation's inside render, with the blend of the image and
        // overlay bitmap drawn on top. renderFrame paints it over each freshly morphed frame.
        sketchBitmap = Bitmap.createBitmap(pencil.renderInside(Bitmap.Config.ARGB_8888));
        Canvas skCanv = new Canvas(sketchBitmap);
        Bitmap combined2 = BitmapDecoder.blend(original, overlayBitmap, Bitmap.Config.ARGB_8888);
        skCanv.drawBitmap(combined2, 0, 0, sketchPaint);

        framePaint.setFilterBitmap(true);
        framePaint.setAntiAlias(true);



        // Sized in canvas pixels, project size times scale, and reused for every frame; the
        // original image is drawn once as its starting content.
        frameBitmap = Bitmap.createBitmap((int)(project.getWidth() * scale), (int)(project.getHeight() * scale), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(frameBitmap);

        canvas.drawBitmap(original, 0, 0, sketchPaint);
    }


    public Bitmap getFrame(final int frameNum, boolean drawOverlays) {
        return this.renderFrame(frameNum, drawOverlays, 1, false, 0);
    }

    public Bitmap renderFrame(final int frameNum, boolean drawOverlays, float alpha, boolean drawOtherFrame, int otherFrameNum) {
        // Synchronized because every call draws into the same canvas, frameBitmap and paints.
        synchronized (this) {
            // Frame 125 of a 120-frame cycle renders frame 5.
            int adjustedFrame = frameNum % frameCount;
            Log.i("SAVE", "getFrame: " + adjustedFrame);
            Rect crop = project.getCropRect();
            File frameFile = new File(previewDir, String.format(Locale.ROOT, "frame_%04d.png", adjustedFrame));

            // The cache is read from previewDir, and frames are saved as PNG to the same file.
            if (cacheFrames && frameFile.exists()) {
                Uri frameUri = Uri.fromFile(frameFile);
                Bitmap file = BitmapDecoder.decodeUri(frameUri);
                framePaint.setAlpha(255);
                canvas.drawBitmap(file, 0, 0, framePaint);
            } else {
                // Two morph times half a cycle apart: frame 30 at 30 fps is 1000 ms, and with a
                // duration of 4000 ms the second time is (1000 + 2000) mod 4000 = 3000 ms. The
                // second frame is drawn over the first with the alpha computeAlpha returns for its
                // time.
                float timeMs = (1000f * adjustedFrame) / this.fps;
                Bitmap frame = FadeMorpher.getInstance().morphTriangulation(this.pencil, this.durationMs, this.fps, timeMs, Bitmap.Config.ARGB_8888);
                float timeMs2 = (timeMs + this.durationMs / 2f) % this.durationMs;
                Bitmap frame2 = FadeMorpher.getInstance().morphTriangulation(this.pencil, this.durationMs, this.fps, timeMs2, Bitmap.Config.ARGB_8888);
                framePaint.setAlpha(255);
                canvas.drawBitmap(frame, 0, 0, framePaint);
                int colorAlpha = FadeMorpher.getInstance().computeAlpha(this.durationMs, timeMs2);
                framePaint.setAlpha(colorAlpha);
                canvas.drawBitmap(frame2, 0, 0, framePaint);
                canvas.drawBitmap(sketchBitmap, 0, 0, sketchPaint);

                // The cache is written before overlays, texts, crop and shadow, so a cached frame
                // holds only the morph and sketch, and those layers are still redrawn on each
                // call. PNG is lossless, so quality has no effect here.
                if (cacheFrames && !frameFile.exists()) {
                    try (FileOutputStream out = new FileOutputStream(frameFile)) {
                        frameBitmap.compress(Bitmap.CompressFormat.PNG, this.quality, out);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (drawOverlays) {
                // drawOverlays takes milliseconds: frameNum is converted unwrapped, while
                // otherFrameNum is first wrapped by frameCount. Frame 45 at 30 fps becomes 1500
                // ms.
                this.drawOverlays((int) ((frameNum * 1000f) / this.fps), alpha, drawOtherFrame, (int) (((otherFrameNum % frameCount) * 1000f) / this.fps));
                this.drawTexts();
            }

            // The copy keeps the returned bitmap apart from frameBitmap, which the next call draws
            // over. The crop rect is in project coordinates and is multiplied by scale, and the
            // result is then stretched to the output width and height.
            Bitmap frameBitmapCopy = frameBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Bitmap toReturn = crop != null ? Bitmap.createBitmap(frameBitmapCopy, (int) (scale * crop.left), (int) (scale * crop.top), (int) (scale * crop.width()), (int) (scale * crop.height())) : frameBitmapCopy;
            toReturn = Bitmap.createScaledBitmap(toReturn, width, height, true);
            Canvas tempCanvas = new Canvas(toReturn);
            if (hasShadowImage && shadowBitmap != null) {
                // The banner strip reaches 5 px above and below the shadow, offset by a tenth of
                // shadowSize. With shadowSize 288 and a 72 px shadow it spans y 23.8 to 105.8, and
                // the shadow sits at 28.8, 28.8.
                tempCanvas.drawRect(0, shadowSize * 0.1f - 5, width, shadowSize * 0.1f + shadowBitmap.getHeight() + 5, shadowPaint);
                tempCanvas.drawBitmap(shadowBitmap, shadowSize * 0.1f, shadowSize * 0.1f, gradientPaint);
            }
            return toReturn;
        }

    }

    /**
     * renderFrame must not be called after this, since it reads pencil, project and frameBitmap.
     */
    public void release(){
        pencil.recycleTriangles();
        frameBitmap = null;
        sketchBitmap = null;
        project = null;
        shadowImage = null;
        shadowBitmap = null;
        System.gc();
    }
}
