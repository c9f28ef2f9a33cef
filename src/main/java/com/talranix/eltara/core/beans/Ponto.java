/*
 * Models one point of a project path: a position, a control target, an origin, an index and
 * selection flags. A simple point has its control at its own position, so it has no direction,
 * while setControl turns it into an arrow. drawDot and drawArrow size their shapes by dividing
 * base sizes by the view scale down to fixed floors, and pick colors from OverlayColorPrefs on
 * every call by whether the point is selected or simple. Equality, which Projeto's list lookups
 * rely on, matches on position or on a shared nonzero index. The parcel methods carry all
 * coordinates, the index and the simple flag, but not the paints or the selected and active flags.
 */
package com.talranix.eltara.core.beans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;
import app.media.OverlayColorPrefs;

public class Ponto implements IBean {
    /**
     * Base sizes in canvas units; drawDot and drawArrow divide them by the view scale and clamp
     * them to a fraction of themselves.
     */
    private static float baseStrokeWidth = 3.2f;
    private static float baseRadius = 4.8f;
    private float posX;
    private float posY;
    private float ctrlX;
    private float ctrlY;
    /**
     * The two coordinate constructors set the origin to the position, and setOrigin changes it
     * later.
     */
    private float origX;
    private float origY;
    private boolean isSimple = false;
    private boolean selected = false;
    private boolean active = false;

    public float getOrigX() {
        return origX;
    }

    public float getOrigY() {
        return origY;
    }

    public void setOrigin(float origX, float origY) {
        this.origX = origX;
        this.origY = origY;
    }

    /**
     * Zero means no identity, because equals only matches on index when it is nonzero.
     */
    private long index;

    /**
     * Each point owns its paints and recolors them on every draw; they are not written to the
     * parcel.
     */
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Ponto(float posX, float posY, float ctrlX, float ctrlY) {
        this.posX = posX;
        this.posY = posY;
        this.ctrlX = ctrlX;
        this.ctrlY = ctrlY;
        this.origX = posX;
        this.origY = posY;
        this.isSimple = false;
        initPaints();
    }

    public Ponto(float posX, float posY, boolean isSimple) {
        this.posX = posX;
        this.posY = posY;
        // A simple point's control is its own position, so it has no direction until setControl is
        // called.
        this.ctrlX = posX;
        this.ctrlY = posY;
        this.origX = posX;
        this.origY = posY;
        this.isSimple = isSimple;
        initPaints();
    }

    /**
     * The stroke color and width set here are overwritten by drawArrow before anything is drawn.
     */
    private void initPaints() {
        fillPaint.setAntiAlias(true);
        fillPaint.setFilterBitmap(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setAntiAlias(true);
        strokePaint.setFilterBitmap(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.YELLOW);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(2);
    }

    /**
     * Rise over run from this point to p. When both share an x, the float division gives infinity,
     * or NaN if the points coincide.
     */
    public float slopeTo(Ponto p) {
        return ((p.getPosY() - this.posY) / (p.getPosX() - this.posX));
    }

    public long getIndex() {
        return index;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them, the origin last.
     */
    public Ponto(Parcel in) {
        this.index = in.readLong();
        this.posX = in.readFloat();
        this.posY = in.readFloat();
        this.isSimple = (in.readInt() == 1);
        this.ctrlX = in.readFloat();
        this.ctrlY = in.readFloat();
        this.origX = in.readFloat();
        this.origY = in.readFloat();
        // Paints are not in the parcel, so they are rebuilt here, and the selected and active
        // flags come back false.
        initPaints();
    }

    /**
     * Returns a new point with position and control multiplied by scale, keeping the index and the
     * simple flag. For example, scale 2 turns (10,5)->(30,15) into (20,10)->(60,30). The copy's
     * origin becomes the scaled position, and its selection flags start false.
     */
    public Ponto scaled(float scale) {
        Ponto copy = new Ponto(posX * scale, posY * scale, ctrlX * scale, ctrlY * scale);
        copy.index = index;
        copy.isSimple = isSimple;
        return copy;
    }

    /**
     * Returns a simple point with index 0 halfway between the two positions; for example, (0,0)
     * and (4,6) give (2,3).
     */
    public Ponto midpoint(Ponto p) {
        float x = (p.getPosX() + this.getPosX()) / 2;
        float y = (p.getPosY() + this.getPosY()) / 2;
        Ponto midpoint = new Ponto(x, y, true);
        return midpoint;
    }

    public void setControl(float x, float y) {
        this.ctrlX = x;
        this.ctrlY = y;
        // Giving the point a control target makes it an arrow, so it leaves simple mode.
        this.isSimple = false;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public void drawDot(Context context, Canvas canvas, int alpha, float scale) {
        int selectedColor = OverlayColorPrefs.getSelectionAlpha(context);
        int stabilizeDotsColor = OverlayColorPrefs.getStabilizeColor(context);
        int motionMovesDotsColor = OverlayColorPrefs.getDotMotionColor(context);
        if (isSelected()) {
            fillPaint.setColor(selectedColor);
        } else {
            int dotColor = isSimple() ? stabilizeDotsColor : motionMovesDotsColor;
            fillPaint.setColor(dotColor);
        }
        // The alpha argument replaces whatever alpha the preference color carried.
        fillPaint.setAlpha(alpha);
        // The radius is baseRadius/scale, never below baseRadius/3, and doubled when selected.
        // Scale 2 gives max(2.4, 1.6) = 2.4, or 4.8 when selected, and scale 4 hits the 1.6 floor.
        float radius = Math.max(baseRadius / scale, baseRadius / 3);
        radius = isSelected() ? (radius * 2) : radius;
        canvas.drawCircle(this.getPosX(), this.getPosY(), radius, fillPaint);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * True when p lies at most distancia away, with the boundary included.
     */
    public boolean isWithin(Ponto p, double distancia) {
        return p.distanceTo(this) <= distancia;
    }

    public double distanceTo(Ponto p) {
        float difX = p.getPosX() - this.getPosX();
        float difY = p.getPosY() - this.getPosY();
        return Math.sqrt(difX * difX + difY * difY);
    }

    public void drawArrow(Context context, Canvas canvas, int alpha, float scale) {
        // The head length is 8/scale with a floor of 4, so any scale of 2 or more gives 4.
        float arrowLength = Math.max(8f / scale, 4);
        int selectedColor = OverlayColorPrefs.getSelectionAlpha(context);
        if (isSelected()) {
            strokePaint.setColor(selectedColor);
            // Selected lines are twice as wide as the others: at scale 1 that is 3.2 against 1.6.
            float width = Math.max(baseStrokeWidth / scale, baseStrokeWidth / 2);
            strokePaint.setStrokeWidth(width);
        } else {
            int stabilizeArrowColor = OverlayColorPrefs.getStabilizeColor(context);
            int motionMovesArrowColor = OverlayColorPrefs.getArrowMotionColor(context);
            int lineColor = isSimple() ? stabilizeArrowColor : motionMovesArrowColor;
            strokePaint.setColor(lineColor);
            float width = Math.max((baseStrokeWidth / 2) / scale, baseStrokeWidth / 4);
            strokePaint.setStrokeWidth(width);
        }
        strokePaint.setAlpha(alpha);
        float x1 = posX;
        float y1 = posY;
        float x2 = getCtrlX();
        float y2 = getCtrlY();
        canvas.drawLine(x1, y1, x2, y2, strokePaint);
        // Unit direction from the position to the control point. When the two coincide, vLen is 0
        // and the divisions give NaN.
        double vLen = Math.sqrt(((x2 - x1) * (x2 - x1)) + ((y2 - y1) * (y2 - y1)));
        float vUnitX = (float) ((x2 - x1) / vLen);
        float vUnitY = (float) ((y2 - y1) / vLen);
        // The two perpendiculars of the direction point to either side of the line and place the
        // head's base corners.
        float normal1UnitX = vUnitY;
        float normal1UnitY = -vUnitX;
        float normal2UnitX = -vUnitY;
        float normal2UnitY = vUnitX;
        // The arrow head's base sits arrowLength back from the tip along the line
        float headRatio = (float) (1.0 / (vLen / arrowLength));
        // headRatio equals arrowLength/vLen. A 40-long line with arrowLength 8 gives 0.2, so the
        // base sits at 80% of the way along.
        float baseX = x1 + (1f - headRatio) * (x2 - x1);
        float baseY = y1 + (1f - headRatio) * (y2 - y1);
        // Each base corner lies arrowLength off the line, which makes the head twice arrowLength
        // wide.
        float arrowBase1X = baseX + arrowLength * normal1UnitX;
        float arrowBase1Y = baseY + arrowLength * normal1UnitY;
        float arrowBase2X = baseX + arrowLength * normal2UnitX;
        float arrowBase2Y = baseY + arrowLength * normal2UnitY;
        Path arrowPath = new Path();
        arrowPath.setFillType(Path.FillType.EVEN_ODD);
        arrowPath.moveTo(arrowBase1X, arrowBase1Y);
        arrowPath.lineTo(x2, y2);
        arrowPath.lineTo(arrowBase2X, arrowBase2Y);
        // The same paint switches to FILL so that the triangle is filled rather than outlined.
        strokePaint.setStyle(Paint.Style.FILL);
        arrowPath.close();
        canvas.drawPath(arrowPath, strokePaint);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    protected Ponto clone() throws CloneNotSupportedException {
        // A shallow copy from Object.clone, so the copy shares both Paint objects with this point.
        return (Ponto) super.clone();
    }

    public float getPosX() {
        return posX;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public float getCtrlX() {
        return ctrlX;
    }

    public float getCtrlY() {
        return ctrlY;
    }

    public float getPosY() {
        return posY;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isSimple() {
        return this.isSimple;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Points are equal when they are the same object, sit at exactly the same position, or
        // share a nonzero index. A moved point therefore still matches its earlier self by index.
        if (this == o || (this.posX == ((Ponto) (o)).posX && this.posY == ((Ponto) (o)).posY)
            || (index != 0 && index == ((Ponto) o).index)) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Simple points print only their position; the others append their control point after an
        // arrow.
        return "P" + index + ": (" + getPosX() + "," + getPosY() + ")" + (!isSimple() ? ("->(" + getCtrlX() + "," + getCtrlY() + ")") : "");
    }

    // ------ Parcelable seção ------

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order must match the Parcel constructor field for field.
        out.writeLong(this.index);
        out.writeFloat(this.posX);
        out.writeFloat(this.posY);
        out.writeInt(this.isSimple ? 1 : 0);
        out.writeFloat(this.ctrlX);
        out.writeFloat(this.ctrlY);
        out.writeFloat(this.origX);
        out.writeFloat(this.origY);
    }

    public static final Parcelable.Creator CREATOR = new PontoCreator();
}
