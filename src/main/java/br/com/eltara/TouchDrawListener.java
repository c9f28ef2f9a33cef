/*
 * Turns single-finger touches on the activity's zoomable image into edits of the current project,
 * with the behavior chosen by the tool mode: dragging a new point's control, placing a stabilize
 * point, building a selection path, laying points at even spacing along the finger path, or
 * previewing and applying mask erasure. Each touch is mapped from view to image coordinates and
 * handled in a down, move, up cycle. The state of that cycle lives in the activity's fields:
 * touchActive, currentPoint, strokePoints, strokeAdded and savedMask are set on ACTION_DOWN and
 * read by later events. Point changes go through PontoDao and are mirrored into the project and
 * the preview controller, and history is written when the touch ends. A second finger cancels or
 * trims the stroke in progress and hands the gesture to the view's zoom; lifting the last finger
 * turns zoom off again.
 */
package br.com.eltara;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import br.com.eltara.app.ToolController;

import com.talranix.eltara.core.beans.Ponto;

import app.database.PontoDao;

import java.util.concurrent.CopyOnWriteArrayList;

//Listener de toques que realiza o desenho sobre a imagem
class TouchDrawListener implements View.OnTouchListener {

    /**
     * Owning activity; the listener keeps no state of its own, so everything that must last
     * between touch events is stored in the activity's fields.
     */
    final JavaActivity activity;

    TouchDrawListener(JavaActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //Calculo a distância da área da Imagem para as arestas da view
        if (!activity.drawEnabled) {
            // Returning false leaves the event unconsumed, so the view's own touch handling runs
            // while drawing is off.
            return false;
        }
        Rect imgBounds = activity.imageView.getDrawable().getBounds();
        int xOffset = (activity.imageView.getWidth() - imgBounds.right) / 2;
        int yOffset = (activity.imageView.getHeight() - imgBounds.bottom) / 2;
        // While the tools are previewing, the event falls through to the final return false and is
        // not consumed.
        if (!activity.tools.isPreviewing()) {
            if (event.getPointerCount() > 1) { //Caso esteja em deteção de Multi-Touch
                // Only the first multi-touch event of an active stroke runs this cleanup, because
                // touchActive is cleared at once; later multi-touch events only keep zoom on.
                if (activity.touchActive) { //Caso seja detectado um segundo toque
                    activity.touchActive = false;
                    activity.cursorView.setVisibility(View.INVISIBLE);
                    activity.currentPoint.setActive(false);
                    switch (activity.tools.getMode()) {
                        case ToolController.MODE_MOVEMENT:
                            // In this mode touchActive stays true only if ACTION_DOWN inserted a
                            // new point, so that point is removed from the database, the project
                            // and the preview.
                            PontoDao.deletePonto(activity.database, activity.currentPoint);
                            activity.project.removePoint(activity.currentPoint);
                            activity.previewController.removePoint(activity.currentPoint);
                            break;
                        case ToolController.MODE_STABILIZE:
                            activity.previewController.setSelectedPoint(null);
                            break;
                        case ToolController.MODE_MASK:
                            activity.tools.setShowCircle(false);
                            // Restores the copy taken on ACTION_DOWN, discarding the preview drawn
                            // so far.
                            activity.tools.setMaskBitmap(activity.savedMask);
                            break;
                        case ToolController.MODE_SELECT:
                            activity.tools.setDrawing(false);
                            break;
                        case ToolController.MODE_SEQUENCE:
                            // Only the newest point is dropped, and only if this stroke inserted
                            // it; the points already laid down stay and are recorded in history as
                            // one stroke.
                            if (activity.strokeAdded) {
                                PontoDao.deletePonto(activity.database, activity.currentPoint);
                                activity.project.removePoint(activity.currentPoint);
                                activity.previewController.removePoint(activity.currentPoint);
                                activity.strokePoints.remove(activity.currentPoint);
                            }
                            activity.history.pushPoints(activity.strokePoints, true);
                            break;
                        case ToolController.MODE_ERASER:
                            activity.tools.setShowCircle(false);
                            // Restores the copy saved on ACTION_DOWN, which undoes the erasure
                            // applied during this stroke.
                            activity.tools.setMaskBitmap(activity.savedMask);
                            break;
                    }
                    activity.redraw(activity.redrawRequired);
                }
                // Zoom is switched on so the multi-finger gesture moves or scales the image;
                // returning true consumes every multi-touch event.
                activity.imageView.setZoomAtivado(true);
                activity.redraw();
                return true;
            } else { //Caso esteja em deteção De Touch simples

                //Calculo as coordenadas em relação à imagem original
                int axisIndex = event.getActionIndex();
                // View coordinates become image coordinates: scroll is added first, then the
                // inverse image matrix is applied. With a matrix that scales by 2 and translates
                // by (100, 50), and no scroll, a touch at (300, 250) maps to (100, 100).
                float[] imgXY = new float[]{event.getX(axisIndex), event.getY(axisIndex)};
                Matrix inverseMatrix = new Matrix();
                activity.imageView.getImageMatrix().invert(inverseMatrix);
                inverseMatrix.preTranslate(activity.imageView.getScrollX(), activity.imageView.getScrollY());
                inverseMatrix.mapPoints(imgXY);
                float absoluteX = imgXY[0];
                float absoluteY = imgXY[1];

                //Crio um ponto de controle na posição absoluta em relação a imagem
                Ponto ponto = new Ponto(absoluteX, absoluteY, true);

                // Any single-finger event hides the preview, even one that is ignored later on.
                activity.tools.setPreviewVisible(false);
                // Other actions, such as ACTION_CANCEL, match none of these branches and fall
                // through to the final return false.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //Salvo a posição inicial do desenho
                    activity.touchActive = true;
                    activity.downX = absoluteX;
                    activity.downY = absoluteY;
                    //Crio um novo ponto na posição inicial
                    activity.currentPoint = new Ponto(activity.downX, activity.downY, true);
                    switch (activity.tools.getMode()) {
                        case ToolController.MODE_MOVEMENT: {
                            // Converte as posições iniciais para absolutas em relação a imagem
                            activity.convertPos(event.getX(), event.getY());
                            //Reinicializo o objeto que representa o ponto atual com novas coordenadas
                            activity.currentPoint = new Ponto(activity.downX, activity.downY, false);
                            //Salva o ponto no banco de dados, caso não exista anteriormente
                            if (!activity.previewController.containsPoint(activity.currentPoint)) {
                                // Only an empty spot gets a point: it is inserted into the
                                // database, mirrored into the project and the preview, and shown
                                // under the cursor.
                                Ponto newPonto = PontoDao.insertPonto(activity.database, activity.project, activity.currentPoint, true);
                                activity.project.addPoint(newPonto);
                                activity.previewController.addPoint(activity.currentPoint);
                                activity.cursorView.setPosition(absoluteX, absoluteY);
                                activity.cursorView.setVisibility(View.VISIBLE);
                                activity.currentPoint.setActive(true);
                            } else {
                                // The spot already holds a point, so no drag starts; clearing
                                // touchActive makes the move and up events of this touch do
                                // nothing.
                                activity.touchActive = false;
                            }
                            break;
                        }
                        case ToolController.MODE_STABILIZE: {
                            activity.convertPos(event.getX(), event.getY());
                            activity.redraw();
                            activity.cursorView.setPosition(absoluteX, absoluteY);
                            activity.cursorView.setVisibility(View.VISIBLE);
                            // Here the stabilize point is only selected in the preview; it is
                            // stored on ACTION_UP at the release position.
                            activity.previewController.setSelectedPoint(ponto);
                            break;
                        }
                        case ToolController.MODE_SELECT: {
                            activity.tools.reset();
                            break;
                        }
                        case ToolController.MODE_MASK: {
                            activity.convertPos(event.getX(), event.getY());
                            activity.tools.setShowCircle(true);
                            // Keeps a mutable ARGB_8888 copy of the mask as it was before the
                            // stroke, so later edits to the live mask leave it unchanged. The copy
                            // is the before image for history on ACTION_UP and the restore target
                            // if a second finger cancels; a missing mask leaves savedMask null.
                            activity.savedMask = ToolController.getMaskBitmap();
                            if (activity.savedMask != null) {
                                activity.savedMask = activity.savedMask.copy(Bitmap.Config.ARGB_8888, true);
                            }
                            // Only a preview is drawn here, whereas MODE_ERASER calls applyErase
                            // on the same down point.
                            activity.tools.previewErase(activity.downX, activity.downY, activity.imageView.getZoomScale());
                            activity.redraw();
                            activity.cursorView.setPosition(absoluteX, absoluteY);
                            activity.cursorView.setVisibility(View.VISIBLE);
                            break;
                        }
                        case ToolController.MODE_SEQUENCE: {
                            activity.convertPos(event.getX(), event.getY());
                            activity.currentPoint = new Ponto(activity.downX, activity.downY, false);
                            // A fresh list for each stroke collects the points this stroke
                            // inserts, so history and multi-touch cleanup act on this stroke only.
                            activity.strokePoints = new CopyOnWriteArrayList<>();
                            // strokeAdded tells whether currentPoint was inserted by this stroke;
                            // later steps update or delete its row only when it is true.
                            activity.strokeAdded = false;
                            if (!activity.previewController.containsPoint(activity.currentPoint)) {
                                Ponto newPonto = PontoDao.insertPonto(activity.database, activity.project, activity.currentPoint, true);
                                activity.project.addPoint(newPonto);
                                activity.previewController.addPoint(activity.currentPoint);
                                activity.strokePoints.add(activity.currentPoint);
                                activity.strokeAdded = true;
                            }
                            activity.cursorView.setPosition(absoluteX, absoluteY);
                            activity.cursorView.setVisibility(View.VISIBLE);
                            activity.currentPoint.setActive(true);
                            break;
                        }
                        case ToolController.MODE_ERASER: {
                            activity.convertPos(event.getX(), event.getY());
                            activity.tools.setShowCircle(true);
                            activity.savedMask = ToolController.getMaskBitmap();
                            if (activity.savedMask != null) {
                                activity.savedMask = activity.savedMask.copy(Bitmap.Config.ARGB_8888, true);
                            }
                            // Erasure is applied to the mask at once at the down point; the saved
                            // copy is what makes it undoable.
                            activity.tools.applyErase(activity.downX, activity.downY, activity.imageView.getZoomScale());
                            activity.redraw();
                            activity.cursorView.setPosition(absoluteX, absoluteY);
                            activity.cursorView.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                    activity.redraw();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) { //Modo de toque primário em andamento
                    // Moves after a cancelled or refused touch are ignored but still consumed.
                    if (activity.touchActive) {
                        switch (activity.tools.getMode()) {
                            case ToolController.MODE_MOVEMENT: {
                                activity.convertPos(event.getX(), event.getY());
                                // Only the control coordinates follow the finger; the database and
                                // the project are updated once, on ACTION_UP.
                                activity.currentPoint.setControl(absoluteX, absoluteY);
                                activity.cursorView.setPosition(absoluteX, absoluteY);
                                break;
                            }
                            case ToolController.MODE_STABILIZE: {
                                activity.convertPos(event.getX(), event.getY());
                                activity.redraw();
                                activity.cursorView.setPosition(absoluteX, absoluteY);
                                activity.previewController.setSelectedPoint(ponto);
                                break;
                            }
                            case ToolController.MODE_SELECT: {
                                // The third argument is the inverse of the zoom scale, for example
                                // 0.5 at zoom 2, so the value in image units shrinks as the view
                                // zooms in.
                                activity.tools.addPoint(activity.currentPoint, ponto, 1 / activity.imageView.getZoomScale());
                                // The delete button is shown only while the preview has selected
                                // points after this update.
                                if (activity.previewController.hasSelectedPoints()) {
                                    activity.tools.setDeleteButtonVisible(true);
                                } else {
                                    activity.tools.setDeleteButtonVisible(false);
                                }
                                break;
                            }
                            case ToolController.MODE_MASK: {
                                activity.convertPos(event.getX(), event.getY());
                                activity.tools.previewErase(absoluteX, absoluteY, activity.imageView.getZoomScale());
                                activity.redraw();
                                activity.cursorView.setPosition(absoluteX, absoluteY);
                                break;
                            }
                            case ToolController.MODE_SEQUENCE: {
                                activity.convertPos(event.getX(), event.getY());
                                double dX = activity.currentPoint.distanceTo(ponto);
                                // Spacing is the configured sequence size divided by the zoom, so
                                // points stay equally far apart on screen; at size 40 and zoom 2
                                // they are 20 image pixels apart.
                                double stdSequence = activity.tools.getSequenceSize() / activity.imageView.getZoomScale();
                                // Nothing is placed until the finger is at least one spacing away
                                // from the newest point.
                                if (dX >= stdSequence) {
                                    activity.currentPoint.setActive(false);
                                    // Number of whole spacings to fill: with a spacing of 20 and a
                                    // distance of 65 this is 3, so points go at 20, 40 and 60
                                    // along the line and the remaining 5 carries over.
                                    int sequenceSize = (int) (dX / stdSequence);
                                    while (sequenceSize > 0) {
                                        // The direction is recomputed from each new point toward
                                        // the finger, so every point lies on the line to the
                                        // finger; the round trip through degrees leaves the atan2
                                        // angle unchanged.
                                        double xAngle = Math.toDegrees(Math.atan2(absoluteY - activity.currentPoint.getPosY(), absoluteX - activity.currentPoint.getPosX()));
                                        xAngle = Math.toRadians(xAngle);
                                        float subX = (float) (activity.currentPoint.getPosX() + stdSequence * Math.cos(xAngle));
                                        float subY = (float) (activity.currentPoint.getPosY() + stdSequence * Math.sin(xAngle));
                                        // The previous point's control is aimed at the next point,
                                        // chaining the stroke; it is saved only if this stroke
                                        // inserted that point.
                                        activity.currentPoint.setControl(subX, subY);
                                        if (activity.strokeAdded) {
                                            PontoDao.updatePonto(activity.database, activity.currentPoint, activity.project);
                                            activity.project.updatePoint(activity.currentPoint);
                                        }
                                        activity.currentPoint = new Ponto(subX, subY, false);
                                        activity.currentPoint.setActive(true);
                                        activity.strokeAdded = false;
                                        // A point already at that spot is neither duplicated nor
                                        // added to strokePoints, and because strokeAdded is false
                                        // its later control changes are not written to the
                                        // database.
                                        if (!activity.previewController.containsPoint(activity.currentPoint)) {
                                            Ponto newPonto = PontoDao.insertPonto(activity.database, activity.project, activity.currentPoint, true);
                                            activity.project.addPoint(newPonto);
                                            activity.previewController.addPoint(activity.currentPoint);
                                            activity.strokePoints.add(activity.currentPoint);
                                            activity.strokeAdded = true;
                                        }
                                        sequenceSize--;
                                    }
                                }
                                // Between spacings the newest point's control follows the finger;
                                // it is saved on the next spacing step or on ACTION_UP.
                                activity.currentPoint.setControl(absoluteX, absoluteY);
                                activity.cursorView.setPosition(absoluteX, absoluteY);
                                break;
                            }
                            case ToolController.MODE_ERASER: {
                                activity.convertPos(event.getX(), event.getY());
                                activity.tools.applyErase(absoluteX, absoluteY, activity.imageView.getZoomScale());
                                activity.redraw();
                                activity.cursorView.setPosition(absoluteX, absoluteY);
                                break;
                            }
                        }
                        activity.redraw();
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) { //Modo de término de uso da seleção atual
                    if (activity.touchActive) {
                        activity.touchActive = false;
                        activity.cursorView.setVisibility(View.INVISIBLE);
                        if (activity.currentPoint != null) {
                            activity.currentPoint.setActive(false);
                        }
                        switch (activity.tools.getMode()) {
                            case ToolController.MODE_MOVEMENT: {
                                if (activity.currentPoint != null) {
                                    // The control is fixed at the release position, and only now
                                    // is it persisted and recorded in history as one undoable
                                    // step.
                                    activity.currentPoint.setControl(absoluteX, absoluteY);
                                    PontoDao.updatePonto(activity.database, activity.currentPoint, activity.project);
                                    activity.project.updatePoint(activity.currentPoint);
                                    activity.history.pushPoint(activity.currentPoint, true);
                                }
                                break;
                            }
                            case ToolController.MODE_STABILIZE: {
                                // The point is stored at the release position unless one already
                                // exists there; in that case nothing is stored and the selection
                                // stays.
                                if (!activity.previewController.containsPoint(ponto)) {
                                    Ponto newPonto = PontoDao.insertPonto(activity.database, activity.project, ponto, true);
                                    activity.project.addPoint(newPonto);
                                    activity.previewController.addPoint(ponto);
                                    activity.history.pushPoint(ponto, true);
                                    activity.previewController.setSelectedPoint(null);
                                }
                                break;
                            }
                            case ToolController.MODE_SELECT: {
                                // Adds a last path point at the release position before drawing
                                // stops.
                                activity.tools.addPoint(activity.currentPoint, ponto, 1
                                        / activity.imageView.getZoomScale());
                                activity.tools.setDrawing(false);
                                break;
                            }
                            case ToolController.MODE_MASK: {
                                activity.tools.setShowCircle(false);
                                Bitmap newMask = ToolController.getMaskBitmap();
                                // Applies the finished mask through the activity and records
                                // before and after images, with the copy from ACTION_DOWN as the
                                // before image.
                                activity.undoRedo(newMask);
                                activity.history.pushBitmap(activity.savedMask, newMask, true);
                                break;
                            }
                            case ToolController.MODE_SEQUENCE: {
                                if (activity.strokeAdded) {
                                    // In a stroke of more than one point, the last point is
                                    // dropped if the finger ends within half a spacing of it. At
                                    // size 40 and zoom 2 that limit is 10 image pixels, so a
                                    // release 6 pixels away deletes it, while one 12 pixels away
                                    // keeps it with its control at the release position.
                                    if (activity.strokePoints.size() > 1) {
                                        double dX = activity.currentPoint.distanceTo(ponto);
                                        float stdSize = activity.tools.getSequenceSize() * 0.5f / activity.imageView.getZoomScale();
                                        if (dX < stdSize) {
                                            PontoDao.deletePonto(activity.database, activity.currentPoint);
                                            activity.project.removePoint(activity.currentPoint);
                                            activity.previewController.removePoint(activity.currentPoint);
                                            activity.strokePoints.remove(activity.currentPoint);
                                        } else {
                                            activity.currentPoint.setControl(absoluteX, absoluteY);
                                            PontoDao.updatePonto(activity.database, activity.currentPoint, activity.project);
                                            activity.project.updatePoint(activity.currentPoint);
                                        }
                                    } else {
                                        // A single-point stroke always keeps its point, with its
                                        // control set to the release position.
                                        activity.currentPoint.setControl(absoluteX, absoluteY);
                                        PontoDao.updatePonto(activity.database, activity.currentPoint, activity.project);
                                        activity.project.updatePoint(activity.currentPoint);
                                    }
                                }
                                // The whole stroke goes into history, even when the last point was
                                // not inserted by this stroke.
                                activity.history.pushPoints(activity.strokePoints, true);
                                break;
                            }
                            case ToolController.MODE_ERASER: {
                                activity.tools.setShowCircle(false);
                                Bitmap newMask = ToolController.getMaskBitmap();
                                activity.undoRedo(newMask);
                                activity.history.pushBitmap(activity.savedMask, newMask, false);
                                break;
                            }
                        }
                        // Zoom is switched back off once the drawing touch ends.
                        activity.imageView.setZoomAtivado(false);
                        activity.redraw();
                        activity.redraw(activity.redrawRequired);
                    } else {
                        // Reached when the last finger lifts after a multi-touch gesture or a
                        // refused touch; zoom, switched on by the multi-touch branch, is turned
                        // off so the next touch draws again.
                        activity.imageView.setZoomAtivado(false);
                    }
                    return true;
                }
            }
        }
        // Reached when the tools are previewing or the action is not down, move or up.
        return false;
    }
}
