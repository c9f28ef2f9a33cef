package br.com.eltara.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.talranix.eltara.core.beans.IBean;

import app.media.BitmapDecoder;
import br.com.eltara.configs.ImageStickerConfig;
import br.com.eltara.configs.StickerConfig;

public class StickerView extends View implements OverlayItem {

    private final ImageStickerConfig config;
    /**
     * Armazena o DTO desta imagem sendo montado. Funciona como um back ponteiro
     */
    private IBean dtoHolder;
    /**
     * Instancia do objeto @{@link Paint} para desenho dos bitmaps.
     */
    private Paint bitmapPaint;
    /**
     * Alpha desta imagem, em int (0-255)
     */
    private int alpha = 255;
    /**
     * Instancia do objeto @{@link Paint} para desenho efeito de contorno.
     */
    private Paint strokePaint;
    /**
     * Bitmap com a imagem em si
     */
    @Nullable
    private Bitmap bitmap;
    /**
     * Escala (na tela) desta imagem
     */
    private float imageScale = 1f;
    /**
     * Dimensoes da tela, em pixels
     */
    private int viewWidth, viewHeight;
    /**
     * translacao desta imagem na tela
     */
    private float translationX = 0;
    private float translationY = 0;
    /**
     * Matriz de transformacao da imagem
     */
    private final Matrix stickerMatrix = new Matrix();
    /**
     * Matriz usada no desenho da imagem
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Se estao sendo editados
     */
    private boolean inEdit;
    /**
     * Limite inferior para o fator de escala.
     */
    private float minScale = 0.5f;
    /**
     * Limite superior para o fator de escala.
     */
    private float maxScale = 1.2f;
    /**
     * Fator de escala da view. Tem por objetivo igualar o tamanho do frame do App com o tamanho do
     * frame do video
     */
    private float viewScale = 1f;
    /**
     * Coordenadas X do centro desta imagem na tela
     */
    private float xCenter = 0;
    /**
     * Coordenadas Y do centro desta imagem na tela
     */
    private float yCenter = 0;
    /**
     * Fator de escala aplicado ao item ({@code @bitmap} com mátrix {@code @stickerMatrix}.
     */
    private float currentScale = 1f;
    /**
     * Angulo de rotacao aplicado ao item ({@code @bitmap} com mátrix {@code @stickerMatrix}.
     */
    private float currentRotation = 0;
    /**
     * Largura e altura de um item individual, na escala original da imagem.
     */
    private float overlayWidth = 0, overlayHeight = 0;
    /**
     * Diz se a imagem esta pronta para receber o Inalidate
     */
    private boolean bitmapReady = false;
    /**
     * Instância do path utilizado para desenhar o contorno em modo de edicao.
     */
    private Path stickerPath;
    /**
     * Metricas da tela
     */
    private DisplayMetrics displayMetrics;

    public StickerView(Context context, ImageStickerConfig config) {
        super(context);

        // Software layer so the dashed stroke and canvas.setMatrix render the same on every
        // device.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        this.stickerPath = new Path();
        this.config = config;
        this.inEdit = true;
        init();
    }

    /**
     * Verifica se o ponto (X, Y) esta dentro do quadrilatero, comparando a area do retangulo com a
     * soma das areas dos quatro triangulos formados com o ponto.
     *
     * @param x X
     * @param y Y
     * @return If X and Y are inside given bounds
     */
    private boolean isPointInQuad(float[] x, float[] y, float X, float Y) {
        // Corners are taken in order 0-1-2-3 around the quad, so h, s, g and f are the four sides
        // and a to d are the distances from the point to each corner.
        double h = Math.hypot(x[0] - x[1], y[0] - y[1]);
        double s = Math.hypot(x[1] - x[2], y[1] - y[2]);
        double g = Math.hypot(x[3] - x[2], y[3] - y[2]);
        double f = Math.hypot(x[0] - x[3], y[0] - y[3]);
        double a = Math.hypot(X - x[0], Y - y[0]);
        double b = Math.hypot(X - x[1], Y - y[1]);
        double c = Math.hypot(X - x[2], Y - y[2]);
        double d = Math.hypot(X - x[3], Y - y[3]);
        // Heron's formula gives the area of each triangle formed by one side and the point. The
        // products are squared areas, and rounding can push them slightly below zero when the
        // point is on a side, which makes sqrt return NaN and the test false.
        double hs = (h + a + b) / 2;
        double sg = (s + b + c) / 2;
        double gf = (g + c + d) / 2;
        double fh = (f + d + a) / 2;
        double hsAreaSquared = ((hs - h) * hs * (hs - a) * (hs - b));
        double sgAreaSquared = ((sg - s) * sg * (sg - b) * (sg - c));
        double gfAreaSquared = ((gf - g) * gf * (gf - c) * (gf - d));
        double fhAreaSquared = ((fh - f) * fh * (fh - d) * (fh - a));

        // h * s is the quad's area only when it is a rectangle, which holds for a rotated,
        // uniformly scaled bitmap. Inside points make the triangle areas sum to exactly that area,
        // and outside points make it larger. The 0.5 tolerance is in squared screen units.
        return Math.abs(h * s - (Math.sqrt(hsAreaSquared) + Math.sqrt(sgAreaSquared) + Math.sqrt(gfAreaSquared) + Math.sqrt(fhAreaSquared))) < 0.5;
    }

    private void init() {

        this.displayMetrics = getResources().getDisplayMetrics();

        this.bitmapPaint = new Paint();
        this.paint = new Paint();
        paint.setAlpha(255);
        this.strokePaint = new Paint();
        strokePaint.setColor(0xFFFFFFFF);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(4);
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{12, 12}, 1);
        strokePaint.setPathEffect(dashPathEffect);

        viewWidth = displayMetrics.widthPixels;
        viewHeight = displayMetrics.heightPixels;
        // Decoding happens in the constructor on the calling thread. A null result leaves the view
        // without a bitmap and drawSticker never draws.
        setImageBitmap(BitmapDecoder.toBitmap(config.getDrawable()));
    }

    @NonNull
    private Matrix getStickerMatrix() {
        // Both locks are held so that rebuilding the shared stickerMatrix does not interleave with
        // fitBitmap. The same instance is returned, so callers must read it before the next call.
        synchronized (this) {
            synchronized (stickerMatrix) {
                float width = overlayWidth * currentScale;
                float height = overlayHeight * currentScale;

                // Top-left corner of the scaled image when centred on (xCenter, yCenter). For
                // example, a 200 px wide image at scale 0.5 centred at x=300 starts at x=250.
                float x = xCenter - (width / 2);
                float y = yCenter - (height / 2);

                stickerMatrix.reset();
                stickerMatrix.postTranslate(x, y);
                stickerMatrix.postRotate(currentRotation, xCenter, yCenter);
                // preScale applies the scale in bitmap space before the translation and rotation,
                // so rotation pivots on the true centre.
                stickerMatrix.preScale(currentScale, currentScale);
            }
            return stickerMatrix;
        }
    }

    @Override
    public void setTransform(float xCenter, float yCenter, float scale, float rotation) {
        this.xCenter = xCenter;
        this.yCenter = yCenter;
        this.currentScale = scale;
        this.currentRotation = rotation;
        Log.i("INFO", "X: " + this.xCenter + " Y:" + this.yCenter);
        invalidate();
    }

    /**
     * Bounds are computed only the first time after bitmapReady is cleared. Later frames swap the
     * bitmap but keep the size and transform of the first one.
     */
    protected void fitBitmap(Bitmap bitmap) {
        synchronized (this) {
            this.bitmap = bitmap;

            if (!bitmapReady) {
                overlayWidth = bitmap.getWidth();
                overlayHeight = bitmap.getHeight();
                // The longer side is clamped between an eighth of the screen width and the full
                // width, and both sides are compared against viewWidth. For example, on a 1080 px
                // screen with a 540 px wide image, minScale is 135/540 = 0.25 and maxScale is 2.
                // viewWidth / 8 is integer division.
                if (overlayWidth >= overlayHeight) {
                    if (overlayWidth < viewWidth / 8) {
                        minScale = 1;
                    } else {
                        minScale = 1.0f * (viewWidth / 8) / overlayWidth;
                    }
                    if (overlayWidth > viewWidth) {
                        maxScale = 1;
                    } else {
                        maxScale = 1.0f * viewWidth / overlayWidth;
                    }
                } else {
                    if (overlayHeight < viewWidth / 8) {
                        minScale = 1;
                    } else {
                        minScale = 1.0f * (viewWidth / 8) / overlayHeight;
                    }
                    if (overlayHeight > viewWidth) {
                        maxScale = 1;
                    } else {
                        maxScale = 1.0f * viewWidth / overlayHeight;
                    }
                }

                // The initial scale is the midpoint of the range: 1.125 in the example above.
                float useScale = (maxScale + minScale) / 2;

                if (!inEdit) {
                    // Outside edit mode, the view centre is converted to frame coordinates by
                    // undoing viewScale and the translation. getWidth() / 2 is integer division,
                    // and it is 0 before layout.
                    xCenter = (float) (getWidth() / 2) / viewScale - translationX;
                    yCenter = (float) (getHeight() / 2) / viewScale - translationY;
                    currentScale = useScale / viewScale;
                    // 360 degrees means no rotation, but getRect relies on the value being written
                    // as 360 - rotation.
                    currentRotation = 360;
                }
                bitmapReady = true;
                postInvalidate();
            }
        }
    }

    /**
     * Desenha os itens dentro do video frame normalizado
     *
     * @param canvas    Instancia da tela para desenho das info
     * @param endScale  escala do frame (video x app)
     * @param centerX   deslocamento no eixo X da view
     * @param centerY   deslocamento no eixo Y da view
     */
    protected void drawSticker(@NonNull Canvas canvas, float endScale, float centerX, float centerY) {
        // This is checked before the corners are built so that overlayWidth and overlayHeight are
        // set.
        if (!bitmapReady)
            return;

        Matrix stickerMatrix = getStickerMatrix();
        float[] pointA = new float[9];
        stickerMatrix.getValues(pointA);

        // Corners come from applying the affine values (scaleX, skewX, transX / skewY, scaleY,
        // transY) to the bitmap corners (0,0), (w,0), (0,h) and (w,h).
        float topLeftX = pointA[0] * 0 + pointA[1] * 0 + pointA[2];
        float topLeftY = pointA[3] * 0 + pointA[4] * 0 + pointA[5];
        float topRightX = pointA[0] * overlayWidth + pointA[1] * 0 + pointA[2];
        float topRightY = pointA[3] * overlayWidth + pointA[4] * 0 + pointA[5];
        float bottomLeftX = pointA[0] * 0 + pointA[1] * overlayHeight + pointA[2];
        float bottomLeftY = pointA[3] * 0 + pointA[4] * overlayHeight + pointA[5];
        float bottomRightX = pointA[0] * overlayWidth + pointA[1] * overlayHeight + pointA[2];
        float bottomRightY = pointA[3] * overlayWidth + pointA[4] * overlayHeight + pointA[5];

        if (bitmap == null || bitmap.isRecycled())
            return;

        // The frame offset is applied first and then the view scale, so the screen position is
        // (stickerMatrix point + center) * endScale.
        drawMatrix.set(stickerMatrix);
        drawMatrix.postTranslate(centerX, centerY);
        drawMatrix.postScale(endScale, endScale);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setAlpha(getCurrentAlpha());
        canvas.save();
        // setMatrix replaces the canvas matrix instead of concatenating with it. save and restore
        // undo it before the stroke is drawn.
        canvas.setMatrix(drawMatrix);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.restore();
        if (inEdit) {
            // The stroke width is divided by endScale so the outline stays about one density unit
            // thick on screen after canvas.scale.
            strokePaint.setStrokeWidth(displayMetrics.density / endScale);
            canvas.save();
            // The order is scale, then translate, so it matches drawMatrix: (point + center) *
            // endScale.
            canvas.scale(endScale, endScale);
            canvas.translate(centerX, centerY);
            stickerPath.reset();
            stickerPath.moveTo(topLeftX, topLeftY);
            stickerPath.lineTo(topRightX, topRightY);
            stickerPath.lineTo(bottomRightX, bottomRightY);
            stickerPath.lineTo(bottomLeftX, bottomLeftY);
            stickerPath.lineTo(topLeftX, topLeftY);
            canvas.drawPath(stickerPath, strokePaint);
            canvas.restore();
        }
    }

    @Override
    public boolean isSelectable() {
        return inEdit;
    }

    /**
     * Metodo para analisar se um ponto dado contem-se no bitmap corrente.
     *
     * @param point Coordenada do ponto
     * @return true, se o ponto esta dentro do bitmap
     */
    @Override
    public boolean containsPoint(PointF point) {
        // The hit test uses the corners without center or viewScale, so the point must already be
        // in sticker coordinates.
        float[] pointA = new float[9];
        Matrix stickerMatrix = getStickerMatrix();
        stickerMatrix.getValues(pointA);

        float topLeftX = pointA[0] * 0 + pointA[1] * 0 + pointA[2];
        float topLeftY = pointA[3] * 0 + pointA[4] * 0 + pointA[5];
        float topRightX = pointA[0] * overlayWidth + pointA[1] * 0 + pointA[2];
        float topRightY = pointA[3] * overlayWidth + pointA[4] * 0 + pointA[5];
        float bottomLeftX = pointA[0] * 0 + pointA[1] * overlayHeight + pointA[2];
        float bottomLeftY = pointA[3] * 0 + pointA[4] * overlayHeight + pointA[5];
        float bottomRightX = pointA[0] * overlayWidth + pointA[1] * overlayHeight + pointA[2];
        float bottomRightY = pointA[3] * overlayWidth + pointA[4] * overlayHeight + pointA[5];

        float x[] = new float[4];
        float y[] = new float[4];

        // x axis
        x[0] = topLeftX;
        x[1] = topRightX;
        x[2] = bottomRightX;
        x[3] = bottomLeftX;

        // y axis
        y[0] = topLeftY;
        y[1] = topRightY;
        y[2] = bottomRightY;
        y[3] = bottomLeftY;

        return isPointInQuad(x, y, point.x, point.y);
    }

    /**
     * Clearing bitmapReady forces the scale range, and when not editing the transform, to be
     * recomputed from the current bitmap. This throws if the bitmap is null.
     */
    public void reload() {
        bitmapReady = false;
        fitBitmap(bitmap);
    }

    @Nullable
    public Bitmap getBitmap() {
        return bitmap;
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

    @Override
    public RectF getRect() {
        float currentScale = getCurrentScale();
        float width = overlayWidth * currentScale;
        float height = overlayHeight * currentScale;
        float x = getXCenter();
        float y = getYCenter();

        // The rotation is stored as 360 - angle, and the box width is |h sin| + |w cos| of the
        // rotated item. The height term uses cos(90 - angle), which equals sin(angle).
        float angle = 360 - getCurrentRotation();
        float angleRoot = 90 - angle;

        double h = Math.abs(height * Math.sin(Math.toRadians(angle)));
        double w = Math.abs(width * Math.cos(Math.toRadians(angle)));
        float rectX = (float) (x - (h + w) / 2d);
        double h2 = Math.abs(width * Math.cos(Math.toRadians(angleRoot)));
        double w2 = Math.abs(height * Math.cos(Math.toRadians(angle)));
        float rectY = (float) (y - (h2 + w2) / 2d);
        RectF result = new RectF(rectX, rectY, (float) (rectX + h + w), (float) (rectY + h2 + w2));
        return result;
    }

    @Nullable
    public StickerConfig.StickerType getType() {
        return config == null ? null : getConfig().getType();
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

    @Override
    public boolean isEnabled() {
        // The view counts as enabled only while it is attached and its parent is enabled too.
        View parent = (View) this.getParent();
        return parent != null && parent.isEnabled() && super.isEnabled();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        drawSticker(canvas, viewScale, translationX, translationY);
    }

    @Override
    public void setCurrentAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setCurrentScale(float currentScale) {
        this.currentScale = currentScale;
    }

    @Override
    public void setDtoHolder(IBean dtoHolder) {
        this.dtoHolder = dtoHolder;
    }

    private Paint paint;

    /**
     * bitmapReady is cleared on every call, so each new bitmap runs fitBitmap's first-time path. A
     * null argument leaves the view not drawing until a valid bitmap arrives.
     */
    public synchronized void setImageBitmap(@Nullable Bitmap bmp) {
        bitmapReady = false;
        if (bmp != null) {
            fitBitmap(bmp);
            postInvalidate();
        }
    }

    @Override
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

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

    @Override
    public void setViewScale(float viewScale) {
        this.viewScale = viewScale;
        postInvalidate();
    }
}
