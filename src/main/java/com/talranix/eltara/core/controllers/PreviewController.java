/*
 * Drives the editing preview for one project at a time, through a single shared instance. obtain
 * creates the instance or points it at a new project, which downsizes the project bitmap and
 * builds a Triangulation of the project's points over it. Point edits go to that triangulation,
 * and renderFrame draws its triangles and dots over a copy of the bitmap. startRender creates a
 * PreviewRenderer sized from the crop rectangle and starts a FrameTimer, and stopRender cancels
 * both.
 */
package com.talranix.eltara.core.controllers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.CountDownTimer;

import com.talranix.eltara.core.beans.Ponto;
import com.talranix.eltara.core.beans.Projeto;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PreviewController {

    public Activity activity;

    public interface BitmapListener{
        void onBitmap(Bitmap map);
    }

    public interface PointVisitor{
        void visit(Ponto point);
    }

    /**
     * The static getters read this field directly, so obtain must run before them.
     */
    private static PreviewController instance;
    BitmapListener listener;
    private Paint paint;

    private Canvas canvas;
    public Projeto project;
    private Triangulation pointLayer;
    private Bitmap scaledBitmap;
    private Ponto selectedPoint;
    /**
     * Passed to each new PreviewRenderer; changing it with setRenderDuration restarts a running
     * render.
     */
    public int renderDuration =10000;
    /**
     * Milliseconds between timer ticks, about 15 per second.
     */
    private final int frameInterval = 66;
    boolean drawPoints;


    private PreviewController(Projeto project){

        listener = null;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        setProject(project);

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        drawPoints = true;
    }

    /**
     * Reuses any existing instance, so a later call swaps the project and rebuilds the point
     * layer; the activity is replaced on every call.
     */
    public static PreviewController obtain(Projeto project, Activity activity){

        if(instance == null)
            instance = new PreviewController(project);
        else
            instance.setProject(project);

        instance.activity=activity;
        return instance;
    }

    // Scales the project bitmap so that its longer side is 800 px
    private void setProject(Projeto project){
        this.project = project;
        float scale;

        // A square bitmap takes the height branch and gets the same scale; a 1600x1200 bitmap
        // gives scale 0.5 and an 800x600 copy.
        if(project.getBitmap().getWidth() > project.getBitmap().getHeight()){
            scale=800f/project.getBitmap().getWidth();
        }else{
            scale=800f/project.getBitmap().getHeight();
        }

        int width = Math.round(project.getBitmap().getWidth()*scale);
        int height = Math.round(project.getBitmap().getHeight()*scale);

        scaledBitmap = Bitmap.createScaledBitmap(project.getBitmap(),width,height,true);
        // Frees the old layer's triangles before replacing it; the field is null only on the call
        // from the constructor.
        if(pointLayer!= null)
            pointLayer.recycleTriangles();

        pointLayer = new Triangulation(scaledBitmap);

        // Stored points are scaled by 1/getScale, the same factor tintBitmap and startRender apply
        // to project coordinates.
        for (Ponto ponto : project.getPoints())
            pointLayer.insertPoint(ponto.scaled(1.0f/project.getScale()));

    }

    public static int getBitmapHeight(){
        return instance.scaledBitmap.getHeight();
    }

    public static int getBitmapWidth(){
        return instance.scaledBitmap.getWidth();
    }

    public static PreviewController getInstance() {
        return instance;
    }

    private boolean running=false;
    private boolean editing=false;

    /**
     * True while a render is running, so its frames may be shown.
     */
    public boolean isReady() {
        return running;
    }

    /**
     * Editing means the overlays are shown and edited over the picture; the preview frames then
     * include them.
     */
    public void setEditMode(boolean editing) {
        this.editing = editing;
    }

    public boolean isEditing() {
        return editing;
    }

    CountDownTimer timer;

    /**
     * Cancelling the earlier timer first leaves one timer driving frames; running is set before
     * the new one starts.
     */
    private void startTimer(){
        if(timer!=null)
            timer.cancel();

        running=true;
        timer =  new FrameTimer(this,60000,frameInterval).start();
    }


    /**
     * Returns the input unchanged when there is no crop rectangle. Otherwise it floods a copy with
     * the colour and draws the crop region from the original back in place, so only the area
     * outside the crop is tinted. With a scale of 2, a crop left edge of 400 lands at 200 bitmap
     * pixels.
     */
    public Bitmap tintBitmap(int color, Bitmap bitmap){

        Rect bounds = project.getCropRect();
        if (bounds == null){
            return bitmap;
        }else{
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setColor(color);
            Bitmap toRet = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas c = new Canvas(toRet);

            c.drawPaint(paint);

            float scale = 1.0f/project.getScale();

            Bitmap b2 = Bitmap.createBitmap(bitmap,(int)(bounds.left*scale),(int)(bounds.top*scale),(int)(bounds.width()*scale),(int)(bounds.height()*scale));
            c.drawBitmap(b2,bounds.left*scale,bounds.top*scale,new Paint(Paint.FILTER_BITMAP_FLAG));

            return toRet;
        }

    }

    /**
     * Points are snapped first so that triangles and dots share positions. Triangles are drawn
     * only when filled is set, then an arrow under each non-simple point's dot, and last the
     * selected point's dot again so it sits on top.
     */
    public Bitmap renderFrame(boolean filled, float opacity){

        Bitmap toRet = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);

        pointLayer.snapPoints();

        canvas = new Canvas(toRet);

        if(filled)
            for (Triangulation.Triangle t : pointLayer.getTriangles()){
                t.applyTheme(activity);
                t.drawScaled(canvas,opacity);
            }

        for (Ponto p : pointLayer.getPoints()){

            if(!p.isSimple())
                p.drawArrow(activity,canvas,255,opacity);

            p.drawDot(activity,canvas,255,opacity);

        }

        if(selectedPoint!=null)
            selectedPoint.drawDot(activity,canvas,255,opacity);

        return toRet;
    }

    public void removeSelectedPoints() {
        removePoints(getSelectedPoints());
    }

    public void addPoint(Ponto point){

        pointLayer.insertPoint(point);

    }

    public void setListener(BitmapListener listener) {
        this.listener = listener;
    }

    public void forEachPoint(PointVisitor visitor){
        for(Ponto ponto: pointLayer.getPoints()){
            visitor.visit(ponto);
        }
    }

    public void removePoints(List<Ponto> points) {
        pointLayer.removePoints(points);
    }

    public void setDrawPoints(boolean drawPoints) {
        this.drawPoints = drawPoints;
    }

    public void setRenderDuration(int renderDuration) {
        // Restarting replaces the renderer and timer so that the new duration applies at once.
        synchronized (PreviewController.this){
            this.renderDuration = renderDuration;
            if(running){
                startRender();

            }
        }
    }

    public void removePoint(Ponto ponto)
    {
        List<Ponto> points = new CopyOnWriteArrayList();
        points.add(ponto);
        pointLayer.removePoints(points);
    }

    public boolean containsPoint(Ponto point) {

        // Compares with equals, so an equal but distinct point object still matches.
        for(Ponto tpoint : pointLayer.getPoints())
            if(tpoint.equals(point))
                return true;

        return false;
    }

    public void setSelectedPoint(Ponto point){
        this.selectedPoint = point;
    }

    public List<Ponto> getSelectedPoints(){

        List<Ponto> selectedPoints = new LinkedList<>();

        for(Ponto tpoint : pointLayer.getPoints())
            if(tpoint.isSelected())
                selectedPoints.add(tpoint);

        return selectedPoints;
    }


    PreviewRenderer renderer;

    /**
     * Keeps the crop's aspect ratio with the longer side capped at 800 px: a 1600x900 crop becomes
     * 800x450, 1000x1000 goes through the height branch to 800x800, and 600x400 stays at scale 1.
     * Unlike tintBitmap, this needs a non-null crop rectangle.
     */
    public void startRender(){

        if(renderer!=null)
            renderer.release();

        float scale;
        Rect cropRect = project.getCropRect();

        if(cropRect.width()>cropRect.height()&&800<cropRect.width()) {
            scale = 800f / cropRect.width();
        }else if(800<cropRect.height()){
            scale = 800f / cropRect.height();
        }else{
            scale=1;
        }

        int width = (int)(cropRect.width()*scale);
        int height = (int)(cropRect.height()*scale);

        renderer = new PreviewRenderer(activity,project,1.0f/project.getScale(),null,width,height, 15,renderDuration,false,70);
        startTimer();
    }

    public void stopRender(){
        // The timer and renderer are released only when a timer exists; triangles are recycled and
        // running is cleared in every case.
        if(timer!=null) {
            timer.cancel();
            renderer.release();
            renderer = null;
            timer = null;
        }
        pointLayer.recycleTriangles();

        running=false;
    }

    /**
     * Returns at the first selected point instead of building a list as getSelectedPoints does.
     */
    public boolean hasSelectedPoints() {

        for(Ponto tpoint : pointLayer.getPoints())
            if(tpoint.isSelected())
                return true;

        return false;
    }
}
