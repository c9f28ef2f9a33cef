package br.com.eltara.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A ring over the picture that follows the finger while drawing; positions are in the picture's
 * pixels and are placed through the image view's matrix.
 */
public class CursorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept in picture pixels. The image matrix maps it only at draw time, so each draw uses the
     * current matrix.
     */
    private final float[] position = new float[2];
    private ImageView target;

    public CursorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
    }

    public void setTarget(ImageView target) {
        this.target = target;
    }

    public void setPosition(float x, float y) {
        position[0] = x;
        position[1] = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setTarget has given a view to map through.
        if (target == null) {
            return;
        }
        // Cloned because mapPoints writes in place. Mapping position itself would turn it into
        // view pixels and map it again on every draw.
        float[] point = position.clone();
        target.getImageMatrix().mapPoints(point);
        canvas.drawCircle(point[0], point[1], 24, paint);
    }
}
