/*
 * Draws one animated sticker as a custom Android view. Frame bitmaps are loaded from the folder
 * named by a VideoStickerConfig, and a looping CountDownTimer passes each frame to setImageBitmap,
 * which runs applyBitmap to set the scale range and mark the view ready. The sticker's placement
 * is kept as a center, scale and rotation in its own coordinate space. getStickerMatrix turns
 * these into a matrix from bitmap pixels into that space, and drawing then adds the view
 * translation and view scale on top. The same matrix drives hit testing in containsPoint and the
 * dashed border shown in edit mode, while getRect reports the rotated bounds.
 */
package br.com.eltara.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.talranix.eltara.core.beans.IBean;
import com.talranix.eltara.core.controllers.BitmapCache;

import java.io.File;

import br.com.eltara.configs.StickerConfig;
import br.com.eltara.configs.VideoStickerConfig;
import app.media.MediaUtils;

public class StickerView2 extends View implements OverlayItem {
    /**
     * Drives frame playback; onFinish replaces it with a new instance for each loop, so cancelling
     * must always go through this field.
     */
    private CountDownTimer frameTimer;
    /**
     * Frames are looked up by their index as a string; onTick loads from disk when a frame is
     * absent.
     */
    BitmapCache bitmapCache;
    private Paint bitmapPaint;
    private IBean dtoHolder;
    private Paint basePaint;
    /**
     * Current frame; drawSticker draws nothing while it is null or recycled.
     */
    @Nullable
    private Bitmap image;
    private Paint strokePaint;
    final VideoStickerConfig config;
    /**
     * Display size in pixels, read once in init; only the width bounds the scale range in
     * applyBitmap, for both wide and tall bitmaps.
     */
    private int screenWidth, screenHeight;
    private int alpha = 255;
    private float imageScale = 1f;
    /**
     * Offset added in sticker space before the view scale is applied at draw time.
     */
    private float translationX = 0;
    private float translationY = 0;

    private DisplayMetrics displayMetrics;

    // sticker matrix creates from sticker rect
    private final Matrix stickerMatrix = new Matrix();
    /**
     * Holds the sticker matrix followed by the view translation and view scale; reused on each
     * draw.
     */
    private final Matrix canvasMatrix = new Matrix();

    /**
     * While true the dashed border is drawn and the sticker is selectable; while false each
     * applied frame is centered in the view.
     */
    private boolean inEdit = true;

    // relative to size of sticker
    private float minScale = 0.5f, maxScale = 1.2f;

    /**
     * Multiplies the whole sticker space at draw time, so view pixels equal (sticker coordinate +
     * translation) * viewScale.
     */
    private float viewScale = 1.0f;

    // relative to size of screen
    private float xCenter = 0f, yCenter = 0f;
    private float currentScale = 1f;
    private float currentRotation = 0f;

    // relative to sticker
    private float overlayWidth = 0f, overlayHeight = 0f;

    /**
     * Cleared by setImageBitmap and set by applyBitmap; drawSticker returns early while it is
     * false.
     */
    private boolean ready = false;
    private Path borderPath = new Path();

    public StickerView2(Context context, VideoStickerConfig config) {
        super(context);
        this.config = config;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        init();
    }

    /**
     * Used for frame 0 in init and as the fallback when onTick finds no cached frame.
     */
    private Bitmap loadBitmap(int i) {
        String folderPath = config.getUrlFolder();
        File folder = new File(folderPath);

        Bitmap bitmap= MediaUtils.loadFrameBitmapScaled(getContext(),i,folder);

        return bitmap;
    }

    // the point is inside when the four triangles it forms with the corners add up to the quad's area
    private boolean isInsideQuad(float x[], float y[], float pointX, float pointY){
        // Corners must be given in perimeter order, so a and b are two adjacent sides of the quad.
        double a = Math.hypot(x[0] - x[1], y[0] - y[1]);
        double b = Math.hypot(x[1] - x[2], y[1] - y[2]);
        double c = Math.hypot(x[3] - x[2], y[3] - y[2]);
        double d = Math.hypot(x[0] - x[3], y[0] - y[3]);

        double p = Math.hypot(pointX - x[0], pointY - y[0]);
        double q = Math.hypot(pointX - x[1], pointY - y[1]);
        double r = Math.hypot(pointX - x[2], pointY - y[2]);
        double s = Math.hypot(pointX - x[3], pointY - y[3]);

        // Semi-perimeters for Heron's formula, one per triangle formed by a side and the point.
        double u = (a + p + q) / 2;
        double v = (b + q + r) / 2;
        double w = (c + r + s) / 2;
        double z = (d + s + p) / 2;

        double alpha = Math.sqrt((u - a) * u * (u - p) * (u - q));
        double beta = Math.sqrt((v - b) * v * (v - q) * (v - r));
        double gamma = Math.sqrt((w - c) * w * (w - r) * (w - s));
        double delta = Math.sqrt((z - d) * z * (z - s) * (z - p));

        // The quad's area is taken as a * b, which holds because the corners come from a rectangle
        // under rotation and uniform scale. Example: square (0,0),(10,0),(10,10),(0,10) with point
        // (5,5) gives four triangles of 25 each, summing to 100; point (15,5) gives 25 + 25 + 25 +
        // 75 = 150 and fails.
        double overlayArea = a * b;
        double imageArea = alpha + beta + gamma + delta;
        // The 0.5 tolerance absorbs rounding from the square roots.
        return Math.abs(overlayArea - imageArea)<0.5;
    }

    /**
     * Runs from the constructor; inEdit starts true, so applying frame 0 here leaves the center at
     * 0,0.
     */
    private void init(){
        bitmapCache = new BitmapCache();
        displayMetrics = this.getResources().getDisplayMetrics();

        bitmapPaint = new Paint();
        basePaint = new Paint();
        basePaint.setAlpha(255);
        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(4);

        //create stroke
        DashPathEffect effect =
                new DashPathEffect(new float[] {12, 12}, 1);

        // Dashes are 12 on and 12 off with phase 1, measured in the space the border is drawn in.
        strokePaint.setPathEffect(effect);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        int idx = 0;
        Bitmap bitmap = loadBitmap(idx);
        setImageBitmap(bitmap);

    }

    /**
     * Rebuilds and returns the one shared stickerMatrix, so callers read or copy it before the
     * next call. Points are scaled first, then moved so the scaled bitmap's center lands on
     * (xCenter, yCenter), then rotated about that center. Example: a 200x100 bitmap at scale 0.5
     * centered at (300,400) has its top-left at (250,375).
     */
    @NonNull
    private Matrix getStickerMatrix() {
        synchronized (this) {
            synchronized (stickerMatrix) {

                final float w = overlayWidth * currentScale;
                final float h = overlayHeight * currentScale;
                final float x = (xCenter - w / 2f);
                final float y = (yCenter  - h / 2f);

                stickerMatrix.reset();
                stickerMatrix.postTranslate(x, y);
                stickerMatrix.postRotate(currentRotation, xCenter, yCenter);
                stickerMatrix.preScale(currentScale, currentScale);
            }
            return stickerMatrix;
        }
    }

    /**
     * Replaces the whole transform in sticker space, not view pixels. It uses invalidate(), so it
     * belongs on the UI thread, unlike the setters that use postInvalidate().
     */
    @Override
    public void setTransform(float x, float y, float scale, float rotation) {
        this.xCenter = x;
        this.yCenter = y;
        this.currentScale = scale;
        this.currentRotation = rotation;

        Log.i("INFO","X: "+this.xCenter+" Y:"+this.yCenter);

        invalidate();
    }

    /**
     * Stores the frame and, if not ready, derives the scale range from the bitmap's longer side
     * against the screen width.
     */
    protected void applyBitmap(Bitmap bitmap) {
        synchronized (this) {

            this.image = bitmap;

            synchronized (this) {
                if (!ready) {
                    overlayWidth = bitmap.getWidth();
                    overlayHeight =  bitmap.getHeight();

                    // Example with a 1080 px wide screen and a 270x200 bitmap: minScale = 135 /
                    // 270 = 0.5 and maxScale = 1080 / 270 = 4, so initScale is 2.25. A side under
                    // 135 px keeps minScale at 1, and a side wider than the screen keeps maxScale
                    // at 1.
                    if(overlayWidth>=overlayHeight) {
                        if (overlayWidth < screenWidth / 8) {
                            minScale = 1;
                        } else {
                            minScale = (screenWidth / 8 * 1f) / overlayWidth;
                        }
                        if (overlayWidth > screenWidth) {
                            maxScale = 1;
                        } else {
                            maxScale = (screenWidth * 1f) / overlayWidth;
                        }
                    }else{
                        if (overlayHeight < screenWidth / 8) {
                            minScale = 1;
                        } else {
                            minScale = (screenWidth / 8 * 1f) / overlayHeight;
                        }
                        if (overlayHeight > screenWidth) {
                            maxScale = 1;
                        } else {
                            maxScale = (screenWidth * 1f) / overlayHeight;
                        }
                    }

                    float initScale = (minScale + maxScale) / 2f;

                    // View pixels map back to sticker space by dividing by viewScale and
                    // subtracting the translation. Example: width 1000, viewScale 2, translationX
                    // 50 gives xCenter 200, which draws at (200 + 50) * 2 = 500. A rotation of 360
                    // draws the same as 0.
                    if (!inEdit) {

                        this.xCenter = getWidth()/2/viewScale-translationX;
                        this.yCenter = getHeight()/2/viewScale-translationY;
                        this.currentScale = initScale/viewScale;
                        this.currentRotation = 360f;
                    }

                    // setImageBitmap clears ready first, so this branch runs for every frame and
                    // the centering above is reapplied each time while out of edit mode.
                    ready = true;
                    postInvalidate();
                }
            }
        }
    }

    /**
     * pa is the view scale and dx, dy the view translation in sticker space; onDraw passes the
     * current fields.
     */
    protected void drawSticker(@NonNull final Canvas canvas, float pa, float dx, float dy) {

        if(!ready){
            return;
        }

        synchronized (this) {

            final Matrix matrix = getStickerMatrix();
            // divide matrix into 9 floats that represent the entire sticker matrix
            final float[] values = new float[9];
            matrix.getValues(values);

            // Maps the corners (0,0), (w,0), (0,h) and (w,h) through the affine part; values 0 to
            // 5 are scaleX, skewX, transX, skewY, scaleY and transY.
            final float x0 = values[0] * 0 + values[1] * 0 + values[2];
            final float y0 = values[3] * 0 + values[4] * 0 + values[5];
            final float x1 = values[0] * overlayWidth + values[1] * 0 + values[2];
            final float y1 = values[3] * overlayWidth + values[4] * 0 + values[5];
            final float x2 = values[0] * 0 + values[1] * overlayHeight + values[2];
            final float y2 = values[3] * 0 + values[4] * overlayHeight + values[5];
            final float x3 = values[0] * overlayWidth + values[1] * overlayHeight + values[2];
            final float y3 = values[3] * overlayWidth + values[4] * overlayHeight + values[5];

            Bitmap bitmap = this.image;

            if (bitmap != null) {
                if (!bitmap.isRecycled()) {
                    float fs = overlayWidth;
                    final VideoStickerConfig conf = (VideoStickerConfig) config;
                    final float currentFrame = fs * (float) (conf.getStartTime());

                    // Same mapping as the view: sticker matrix, then translation, then view scale.
                    canvasMatrix.set(matrix);
                    canvasMatrix.postTranslate(dx, dy);
                    canvasMatrix.postScale(pa, pa);

                    // prepare paint and corners
                    bitmapPaint.setAntiAlias(true);
                    // turn on pixel filtering. this will give better scaling results
                    bitmapPaint.setFilterBitmap(true);
                    bitmapPaint.setAlpha(getCurrentAlpha());

                    canvas.save();
                    // setMatrix replaces the canvas transform outright, and restore puts the
                    // previous one back before the border is drawn.
                    canvas.setMatrix(canvasMatrix);
                    canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
                    canvas.restore();

                    if (inEdit) {
                        // Dividing by pa cancels the canvas scale below, so the border is density
                        // pixels wide on screen.
                        strokePaint.setStrokeWidth(displayMetrics.density / pa);
                        canvas.save();
                        // Scale then translate maps a point as (p + d) * pa, matching
                        // canvasMatrix.
                        canvas.scale(pa,pa);
                        canvas.translate(dx,dy);

                        borderPath.reset();
                        // Corners go 0, 1, 3, 2 to trace the perimeter; corner 2 is (0,h), so this
                        // order avoids the diagonal.
                        borderPath.moveTo(x0, y0);
                        borderPath.lineTo(x1, y1);
                        borderPath.lineTo(x3, y3);
                        borderPath.lineTo(x2, y2);
                        borderPath.lineTo(x0, y0);

                        canvas.drawPath(borderPath, strokePaint);
                        canvas.restore();
                    }


                }
            }

        }

    }

    @Override
    public boolean isSelectable() {
        return inEdit;
    }

    /**
     * The point must be in sticker space, since the matrix leaves out the view translation and
     * scale. Corners are reordered into perimeter order because isInsideQuad treats sides 0-1 and
     * 1-2 as width and height.
     */
    @Override
    public boolean containsPoint(PointF point) {
        final Matrix matrix = getStickerMatrix();
        final float[] values = new float[9];
        matrix.getValues(values);

        final float x0 = values[0] * 0 + values[1] * 0 + values[2];
        final float y0 = values[3] * 0 + values[4] * 0 + values[5];
        final float x1 = values[0] * overlayWidth + values[1] * 0 + values[2];
        final float y1 = values[3] * overlayWidth + values[4] * 0 + values[5];
        final float x2 = values[0] * 0 + values[1] * overlayHeight + values[2];
        final float y2 = values[3] * 0 + values[4] * overlayHeight + values[5];
        final float x3 = values[0] * overlayWidth + values[1] * overlayHeight + values[2];
        final float y3 = values[3] * overlayWidth + values[4] * overlayHeight + values[5];

        float[] x = new float[4];
        float[] y = new float[4];

        x[0] = x0;
        x[1] = x1;
        x[2] = x3;
        x[3] = x2;

        y[0] = y0;
        y[1] = y1;
        y[2] = y3;
        y[3] = y2;

        return isInsideQuad(x,y,point.x,point.y);
    }

    /**
     * Turns the falling idx into a rising frame index: pos = (frameCount + 1) - idx - 1 =
     * frameCount - idx, so the first tick shows frame 0.
     */
    private class FrameTimer extends CountDownTimer {
        private final int fc;
        private int idx;

        public FrameTimer(long millisInFuture, long countDownInterval, int frameCount) {
            super(millisInFuture, countDownInterval);
            fc = frameCount + 1;
            idx = frameCount;
        }

        @Override
        public void onTick(long millisUntilFinished) {

            int pos = fc - idx;
            pos -= 1;
            Bitmap temp = bitmapCache.getBitmap(String.valueOf(pos));
            if (null == temp) {
                temp = loadBitmap(pos);
            }
            setImageBitmap(temp);
            idx--;
        }

        /**
         * When the countdown ends, a new timer is started that runs through all frames again, one
         * tick per frame period. Playback keeps looping until it is cancelled.
         */
        @Override
        public void onFinish() {
            cancel();
            // Rebuilt from the config on every loop, with the same interval and frame count as
            // startAnimation.
            frameTimer = new FrameTimer(
                    config.getFrameCount() * (long) (1000 / (float) config.getDuration()),
                    (long) (1000 / (float) config.getDuration()),
                    config.getFrameCount());
            frameTimer.start();
        }

    }

    /**
     * The tick interval is 1000 divided by config.getDuration(); 25 gives 40 ms, and 50 frames
     * give a 2000 ms countdown. A duration of 0 divides to infinity, which the long cast turns
     * into Long.MAX_VALUE. Any earlier timer is cancelled so only one swaps frames.
     */
    public void startAnimation(){
        final long millis = (long) (1000 / (float) config.getDuration());
        final int frameCount = config.getFrameCount();
        if(null != frameTimer)
            frameTimer.cancel();
        frameTimer = new FrameTimer(frameCount * millis, millis ,frameCount);
        frameTimer.start();
    }

    /**
     * Leaves the last shown frame in place and drops the cached frames.
     */
    public void stopAnimation(){
        if(null != frameTimer)
            frameTimer.cancel();
        bitmapCache.clear();
    }

    @Override
    protected void finalize() throws Throwable {
        if(null != frameTimer)
            frameTimer.cancel();
        super.finalize();
    }

    @Nullable
    public Bitmap getBitmap() {
        return image;
    }

    @Override
    public StickerConfig getConfig() {
        return config;
    }

    @Override
    public int getCurrentAlpha() {
        return alpha;
    }

    @Override
    public float getCurrentRotation() {
        return currentRotation;
    }

    @Override
    public float getCurrentScale() {
        return currentScale;
    }

    @Override
    public IBean getDtoHolder() {
        return dtoHolder;
    }

    public float getImageScale() {
        return imageScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public float getMinScale() {
        return minScale;
    }

    @Override
    public float getOverlayHeight() {
        return overlayHeight;
    }

    @Override
    public float getOverlayWidth() {
        return overlayWidth;
    }

    /**
     * Axis-aligned bounds of the rotated sticker in sticker space. cos(calpha) equals sin(alpha),
     * so the width is |h sin| + |w cos| and the height is |w sin| + |h cos|. Example: 100x50 at
     * rotation 90 gives a 50x100 box centered on the sticker.
     */
    @Override
    public RectF getRect() {
        final float m_w = getCurrentScale() * overlayWidth;
        final float m_h = getCurrentScale() * overlayHeight;
        final float xCenter = getXCenter();
        final float yCenter = getYCenter();

        // bounding box of the rotated sticker around its center
        float lalpha = 360f - getCurrentRotation();
        double calpha = Math.toRadians(90 - lalpha);
        double alpha = Math.toRadians(lalpha);

        double xd = (Math.abs(m_h * Math.sin(alpha)) + Math.abs(m_w * Math.cos(alpha)))/2;
        double yd = (Math.abs(m_w * Math.cos(calpha)) + Math.abs(m_h * Math.cos(alpha)))/2;;


        float dx = (float) (xCenter - xd);
        float dy = (float) (yCenter - yd);
        RectF rectF = new RectF(dx,dy,(float)(dx+Math.abs(m_h * Math.sin(alpha)) + Math.abs(m_w * Math.cos(alpha))),(float)(dy+Math.abs(m_w * Math.cos(calpha)) + Math.abs(m_h * Math.cos(alpha))));

        return rectF;
    }

    /**
     * Null when no config is set.
     */
    @Nullable
    public StickerConfig.StickerType getType() {
        return config == null? null : getConfig().getType();
    }

    public float getViewScale() {
        return viewScale;
    }

    @Override
    public float getXCenter() {
        return xCenter;
    }

    @Override
    public float getYCenter() {
        return yCenter;
    }

    /**
     * A view with no parent reports disabled; otherwise this view and its parent must both be
     * enabled.
     */
    @Override
    public boolean isEnabled() {
        View v = (View) getParent();
        if (v != null) {
            return v.isEnabled() && super.isEnabled();
        }
        return false;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        drawSticker(canvas, viewScale, translationX,translationY);
    }

    /**
     * Does not invalidate; the new alpha shows on the next draw.
     */
    @Override
    public void setCurrentAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setCurrentScale(float scale) {
        this.currentScale = scale;
    }

    @Override
    public void setDtoHolder(IBean holder) {
        this.dtoHolder = holder;
    }

    /**
     * Clearing ready makes applyBitmap recompute the scale range. A null bitmap leaves ready
     * false, so nothing is drawn until a non-null frame arrives, even though image keeps the old
     * one. postInvalidate can be called off the UI thread.
     */
    public void setImageBitmap(@Nullable Bitmap bitmap) {
            synchronized (this) {

                ready = false;

                if (bitmap != null) {
                    applyBitmap(bitmap);
                    postInvalidate();
                }
        }
    }

    /**
     * Also decides whether frames applied later are recentred in the view.
     */
    @Override
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /**
     * Keeps the offset for drawSticker without calling super, so the View's own translation
     * property stays unchanged.
     */
    @Override
    public void setTranslationX(float translationX) {
        this.translationX = translationX;
        postInvalidate();
    }

    @Override
    public void setTranslationY(float translationY) {
        this.translationY = translationY;
        postInvalidate();
    }

    /**
     * xCenter and yCenter are not converted, so the sticker grows or shrinks about the
     * sticker-space origin.
     */
    @Override
    public void setViewScale(float viewScale) {
        this.viewScale = viewScale;
        postInvalidate();
    }
}
