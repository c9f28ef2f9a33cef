/*
 * Lets the user pick a crop rectangle over a FIT_CENTER image. The rectangle is held in bitmap
 * pixels: onDraw maps it through the image matrix plus padding to shade the area outside it and
 * frame it, and onTouchEvent maps touches back through the inverse matrix. Setting a bitmap resets
 * the crop to the whole image; changing the mode or calling refreshCrop refits it to the mode's
 * ratio, and each change ends by clamping it inside the bitmap. aspect() gives the ratio, with 0
 * meaning any proportion.
 */
package br.com.eltara.views.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.talranix.eltara.core.beans.Projeto;

/**
 * Shows the project's picture with a crop rectangle over it. The rectangle is kept in the bitmap's
 * own pixels; the aspect mode (free, square, 16:9, 4:3, original) fixes its proportions. Dragging
 * inside moves it, dragging near a corner resizes it.
 */
public class CropImageView extends AppCompatImageView {

    /**
     * In bitmap pixels; getCrop hands out a copy, so callers cannot change it in place.
     */
    private final RectF crop = new RectF();
    private Projeto.Mode modoAtual = Projeto.Mode.MODO_LIVRE;
    private int bitmapWidth;
    private int bitmapHeight;

    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dragCorner = -1; // 0..3 corner being resized, 4 the whole rect, -1 none
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        shadePaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3f);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmapWidth = bm == null ? 0 : bm.getWidth();
        bitmapHeight = bm == null ? 0 : bm.getHeight();
        // A new bitmap resets the crop to the whole image, whatever the mode.
        crop.set(0, 0, bitmapWidth, bitmapHeight);
        invalidate();
    }

    public Projeto.Mode getModoAtual() {
        return modoAtual;
    }

    /** Sets the aspect mode and refits the rectangle to it around its current centre. */
    public void setModoAtual(Projeto.Mode mode) {
        this.modoAtual = mode;
        fitAspect();
        invalidate();
    }

    public RectF getCrop() {
        return new RectF(crop);
    }

    public void setCrop(RectF rect) {
        // Copied as given, without clamping or a redraw; refreshCrop afterwards brings it in
        // range.
        crop.set(rect);
    }

    /** Keeps the rectangle inside the picture and in the mode's proportions, then redraws. */
    public void refreshCrop() {
        float ratio = aspect();
        // A ratio off by more than 1 percent is refitted: in 16:9 a 1600x1000 crop gives 1.6
        // against 1.778 and is refitted, while 1600x900 is kept and only clamped.
        if (crop.width() <= 0 || crop.height() <= 0
                || (ratio > 0 && Math.abs(crop.width() / crop.height() - ratio) > 0.01f * ratio)) {
            fitAspect();
        }
        clampInside();
        invalidate();
    }

    /** Width over height for the mode, or 0 when any proportion is allowed. */
    private float aspect() {
        switch (modoAtual) {
            case MODO_QUADRADO:
                return 1f;
            case MODO_16_9:
                return 16f / 9f;
            case MODO_4_3:
                return 4f / 3f;
            case MODO_ORIGINAL:
                // With no bitmap the ratio is 0, which the callers treat as free.
                return bitmapHeight == 0 ? 0 : (float) bitmapWidth / bitmapHeight;
            default:
                return 0;
        }
    }

    /** The largest rectangle of the mode's proportions that fits the picture, centred on the crop. */
    private void fitAspect() {
        float ratio = aspect();
        // In free mode or with no bitmap the crop is only clamped.
        if (bitmapWidth == 0 || ratio <= 0) {
            clampInside();
            return;
        }
        // Starts from the full width and, if that is too tall, uses the full height: a 1000x1000
        // bitmap in 16:9 gives 1000x562.5, and an 800x1200 one in 4:3 gives 800x600.
        float w = bitmapWidth;
        float h = w / ratio;
        if (h > bitmapHeight) {
            h = bitmapHeight;
            w = h * ratio;
        }
        // The new rectangle keeps the current crop's centre, or the bitmap centre when the crop is
        // empty.
        float cx = crop.width() > 0 ? crop.centerX() : bitmapWidth / 2f;
        float cy = crop.height() > 0 ? crop.centerY() : bitmapHeight / 2f;
        crop.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        clampInside();
    }

    private void clampInside() {
        // First caps the size at the bitmap's, then shifts back inside: a crop from x 100 to 1100
        // on a 1000-wide bitmap keeps its width of 1000 and is moved by -100 to 0..1000.
        if (crop.width() > bitmapWidth) crop.right = crop.left + bitmapWidth;
        if (crop.height() > bitmapHeight) crop.bottom = crop.top + bitmapHeight;
        float dx = crop.left < 0 ? -crop.left : Math.min(0, bitmapWidth - crop.right);
        float dy = crop.top < 0 ? -crop.top : Math.min(0, bitmapHeight - crop.bottom);
        crop.offset(dx, dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmapWidth == 0) return;
        RectF shown = new RectF(0, 0, bitmapWidth, bitmapHeight);
        RectF box = new RectF(crop);
        // Both rectangles go from bitmap pixels to view pixels; the padding is added because the
        // image matrix does not include it.
        getImageMatrix().mapRect(shown);
        getImageMatrix().mapRect(box);
        shown.offset(getPaddingLeft(), getPaddingTop());
        box.offset(getPaddingLeft(), getPaddingTop());
        // Four bands cover the shown picture outside the crop: above, below, left and right of it.
        canvas.drawRect(shown.left, shown.top, shown.right, box.top, shadePaint);
        canvas.drawRect(shown.left, box.bottom, shown.right, shown.bottom, shadePaint);
        canvas.drawRect(shown.left, box.top, box.left, box.bottom, shadePaint);
        canvas.drawRect(box.right, box.top, shown.right, box.bottom, shadePaint);
        canvas.drawRect(box, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmapWidth == 0) return false;
        // Touches are turned into bitmap pixels through the inverse of the image matrix.
        float[] pt = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        android.graphics.Matrix inverse = new android.graphics.Matrix();
        getImageMatrix().invert(inverse);
        inverse.mapPoints(pt);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The corner grab radius is in bitmap pixels, one twelfth of the longer side: 100
                // for a 1200-pixel-wide picture.
                float tolerance = Math.max(bitmapWidth, bitmapHeight) / 12f;
                float[][] corners = {{crop.left, crop.top}, {crop.right, crop.top},
                        {crop.right, crop.bottom}, {crop.left, crop.bottom}};
                // Inside means move (4); a corner within the radius overrides that, even just
                // outside the rectangle, and when several corners are that close the last one
                // checked wins.
                dragCorner = crop.contains(pt[0], pt[1]) ? 4 : -1;
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(pt[0] - corners[i][0], pt[1] - corners[i][1]) < tolerance) dragCorner = i;
                }
                lastX = pt[0];
                lastY = pt[1];
                // Returning false when nothing is grabbed leaves the gesture to other views.
                return dragCorner >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner == 4) {
                    crop.offset(pt[0] - lastX, pt[1] - lastY);
                } else if (dragCorner >= 0) {
                    resizeCorner(pt[0], pt[1]);
                }
                lastX = pt[0];
                lastY = pt[1];
                // Each move ends with a clamp, so dragging never pushes the rectangle out of the
                // bitmap.
                clampInside();
                invalidate();
                return true;
            default:
                // Any other action, including release and cancel, ends the drag.
                dragCorner = -1;
                return true;
        }
    }

    /** Moves the held corner to the point; the opposite corner stays, the mode keeps proportions. */
    private void resizeCorner(float x, float y) {
        // Corners are 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left; the opposite corner
        // stays fixed.
        float fixedX = (dragCorner == 0 || dragCorner == 3) ? crop.right : crop.left;
        float fixedY = (dragCorner == 0 || dragCorner == 1) ? crop.bottom : crop.top;
        x = Math.max(0, Math.min(bitmapWidth, x));
        y = Math.max(0, Math.min(bitmapHeight, y));
        // Sides are at least 16 pixels; with a fixed ratio the height follows the width, so a
        // width of 320 in 16:9 gives a height of 180.
        float w = Math.max(Math.abs(x - fixedX), 16);
        float h = Math.max(Math.abs(y - fixedY), 16);
        float ratio = aspect();
        if (ratio > 0) {
            h = w / ratio;
        }
        // The rectangle runs from the fixed corner toward the finger, so dragging past the fixed
        // corner flips it to the other side.
        float left = x < fixedX ? fixedX - w : fixedX;
        float top = y < fixedY ? fixedY - h : fixedY;
        // A size that would leave the bitmap, for example when the ratio-derived height is too
        // tall, is dropped and the crop stays as it was.
        if (left < 0 || top < 0 || left + w > bitmapWidth || top + h > bitmapHeight) return;
        crop.set(left, top, left + w, top + h);
    }
}
