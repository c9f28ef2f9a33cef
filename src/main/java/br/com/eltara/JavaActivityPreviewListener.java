/*
 * Carries out the preview toolbar's ToolListener callbacks for JavaActivity by reading and
 * changing the activity's fields directly: the playing flag, previewController, imageView zoom,
 * previewImage, project and database. Starting and stopping playback toggles hardware layering,
 * zoom and the play button icon. The position callbacks hand their work to SetPositionRunnable and
 * ApplyPositionRunnable. Opening the color, crop and overlay screens first stops rendering, clears
 * the selected point and resets zoom. Several exit and cancel callbacks share the same two steps:
 * disable zoom and reset the activity's view.
 */
package br.com.eltara;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageButton;

import br.com.eltara.touch.ToolListener;

import com.talranix.eltara.core.beans.Audio;
import com.talranix.eltara.core.beans.Ponto;

import app.database.PontoDao;
import app.database.ProjetoDao;
import app.media.BitmapDecoder;
import app.media.MediaUtils;
import app.media.OverlayColorPrefs;

import java.util.List;

class JavaActivityPreviewListener implements ToolListener {
    final JavaActivity activity;

    JavaActivityPreviewListener(JavaActivity javaActivity) {
        this.activity = javaActivity;
    }

    @Override
    public void startPreview() {
        // playing is set first; PlayPreviewClickListener reads it to ignore taps while a preview
        // runs.
        this.activity.playing = true;
        this.activity.previewImage.setVisibility(View.INVISIBLE);
        this.activity.imageView.resetZoom();
        this.activity.imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.activity.imageView.setZoomAtivado(true);
        // ProjetoDao.loadDimensions runs on the project before its duration is read for the
        // render.
        ProjetoDao.loadDimensions(this.activity.database, this.activity.project);
        this.activity.previewController.setRenderDuration(this.activity.project.getDuration());
        this.activity.previewController.setRenderDuration(this.activity.project.getDuration());
        this.activity.previewController.startRender();
        // The play button then shows the stop icon, tinted with the padrao color.
        ImageButton ibc = this.activity.findViewById(R.id.btPlayPreview);
        ibc.setImageDrawable(BitmapDecoder.getTintedDrawable(this.activity, R.drawable.ic_stop_preview, MediaUtils.getColorCompat(this.activity, R.color.padrao)));
    }

    @Override
    public void stopPreview() {
        this.activity.playing = false;
        this.activity.imageView.setZoomAtivado(false);
        this.activity.imageView.setLayerType(View.LAYER_TYPE_NONE, null);
        // stopRender is skipped when the activity has no controller; the icon and the view are
        // reset either way.
        if (this.activity.previewController != null) {
            this.activity.previewController.stopRender();
        }
        ((ImageButton) this.activity.findViewById(R.id.btPlayPreview)).setImageDrawable(BitmapDecoder.getDrawable(this.activity, R.drawable.ic_play_preview));
        this.activity.resetView();
        this.activity.overlayHolderView.reset();
    }

    @Override
    public void setPosition(int position) {
        // Calling run() rather than start() executes the runnable on the calling thread before
        // this method returns, so the render stops and its duration changes synchronously.
        new Thread(new SetPositionRunnable(this, position)).run();
    }

    @Override
    public void applyPosition(int position) {
        // Runs the same synchronous way: the project is saved and rendering restarts before this
        // method returns.
        new Thread(new ApplyPositionRunnable(this, position)).run();
    }

    @Override
    public void showPreviewBitmap(int position, Bitmap bitmap) {
        if (bitmap != null) {
            // Composes a canvas-sized bitmap with the frame centered in it. A frame larger than
            // the canvas gets negative offsets and is clipped on both sides.
            Bitmap resultBitmap = Bitmap.createBitmap(this.activity.canvasView.getWidth(), this.activity.canvasView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(resultBitmap);
            // Example: a 1080x1920 canvas and a 720x1280 frame give left 540 - 360 = 180 and top
            // 960 - 640 = 320.
            float left = (((float) resultBitmap.getWidth()) / 2.0f) - (((float) bitmap.getWidth()) / 2.0f);
            float top = (((float) resultBitmap.getHeight()) / 2.0f) - (((float) bitmap.getHeight()) / 2.0f);
            Paint paint = new Paint(1);
            paint.setFilterBitmap(true);
            // The frame is drawn with the alpha from OverlayColorPrefs.getOverlayAlpha.
            paint.setAlpha(OverlayColorPrefs.getOverlayAlpha(this.activity));
            c.drawBitmap(bitmap, left, top, paint);
            this.activity.previewImage.setImageBitmap(resultBitmap);
            this.activity.previewImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSeekPreview(int position, Bitmap bitmap) {
        // A null bitmap ends the seek preview instead: zoom is turned off and the view is reset.
        if (bitmap != null) {
            // Builds a strip as wide as the canvas and 50 pixels high, tinted black at the overlay
            // alpha.
            Bitmap resultBitmap = Bitmap.createBitmap(this.activity.canvasView.getWidth(), 50, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(resultBitmap);
            c.drawColor(Color.argb(OverlayColorPrefs.getOverlayAlpha(this.activity), 0, 0, 0));
            // Integer division centers the thumbnail. For example, a 1080-wide strip and a 200x40
            // bitmap place it at x 540 - 100 = 440 and y 25 - 20 = 5; odd sizes round down.
            c.drawBitmap(bitmap, (float) ((resultBitmap.getWidth() / 2) - (bitmap.getWidth() / 2)), (float) ((resultBitmap.getHeight() / 2) - (bitmap.getHeight() / 2)), null);
            this.activity.previewImage.setImageBitmap(resultBitmap);
            this.activity.previewImage.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.imageView.setZoomAtivado(false);
        this.activity.resetView();
    }

    @Override
    public void endZoom() {
        this.activity.imageView.setZoomAtivado(false);
        this.activity.resetView();
    }

    @Override
    public void setEditing(boolean editing) {
        if (this.activity.previewController != null) {
            this.activity.previewController.setEditMode(editing);
        }
    }

    @Override
    public void openColorAdjust() {
        // Rendering stops and the selection is cleared before leaving. The whole project object is
        // passed here, while the crop, audio and overlay screens receive only getCreatedAt().
        this.activity.previewController.stopRender();
        this.activity.previewController.setSelectedPoint(null);
        this.activity.imageView.resetZoom();
        Intent colorIntent = new Intent(this.activity, ColorAdjustActivity.class);
        colorIntent.putExtra("PROJETO", this.activity.project);
        // Each editor launched for a result uses its own request code: 6 here, 5 for audio and 7
        // for crop.
        this.activity.startActivityForResult(colorIntent, 6);
    }

    @Override
    public void openAudio() {
        Intent audioIntent = new Intent(this.activity, AudioActivity.class);
        audioIntent.putExtra("PROJETO", this.activity.project.getCreatedAt());
        this.activity.startActivityForResult(audioIntent, 5);
    }

    @Override
    public void openCrop() {
        this.activity.previewController.stopRender();
        this.activity.previewController.setSelectedPoint(null);
        this.activity.imageView.resetZoom();
        Intent cropIntent = new Intent(this.activity, CropActivity.class);
        cropIntent.putExtra(CropActivity.EXTRA_PROJECT, this.activity.project.getCreatedAt());
        this.activity.startActivityForResult(cropIntent, 7);
    }

    @Override
    public void onAudioTrimmed(Audio audio, int startOffset, int endOffset) {
        // The audio and both trim offsets are set on the project and saved in a single update.
        this.activity.project.setAudio(audio);
        this.activity.project.setOffset(startOffset, endOffset);
        ProjetoDao.updateProjeto(this.activity.database, this.activity.project);
    }

    @Override
    public void onExitEdit() {
        this.activity.imageView.setZoomAtivado(false);
        this.activity.resetView();
    }

    @Override
    public void onCancelEdit() {
        this.activity.imageView.setZoomAtivado(false);
        this.activity.resetView();
    }

    @Override
    public void onConfirmed() {
        // The list is read first because it then drives the project, database, controller and
        // history updates.
        List<Ponto> selectedPoints = this.activity.previewController.getSelectedPoints();
        // With no selection nothing is deleted, but edit mode still ends and exitCallback is still
        // opened.
        if (!(selectedPoints == null || selectedPoints.isEmpty())) {
            this.activity.project.removePoints(selectedPoints);
            PontoDao.deletePontos(this.activity.database, selectedPoints);
            this.activity.previewController.removeSelectedPoints();
            this.activity.history.pushPoints(selectedPoints, false);
        }
        this.activity.previewController.setEditMode(false);
        this.activity.imageView.setZoomAtivado(false);
        this.activity.resetView();
        this.activity.safeOpen(this.activity.exitCallback);
    }

    @Override
    public void onCancelTool() {
        this.activity.imageView.setZoomAtivado(false);
        this.activity.resetView();
    }

    @Override
    public void onDismissTool() {
        this.activity.imageView.setZoomAtivado(false);
        this.activity.resetView();
    }

    @Override
    public void onExitPreview() {
        this.activity.imageView.setZoomAtivado(false);
        this.activity.resetView();
    }

    @Override
    public void openOverlay() {
        this.activity.previewController.stopRender();
        this.activity.previewController.setSelectedPoint(null);
        this.activity.imageView.resetZoom();
        Intent intent = new Intent(this.activity, OverlayActivity.class);
        intent.putExtra("PROJETO", this.activity.project.getCreatedAt());
        // These overlay screens are started without a result request, so they return nothing to
        // the activity's onActivityResult.
        this.activity.startActivity(intent);
    }

    @Override
    public void openTextOverlay() {
        this.activity.previewController.stopRender();
        this.activity.previewController.setSelectedPoint(null);
        this.activity.imageView.resetZoom();
        Intent intent = new Intent(this.activity, OverlayTextActivity.class);
        intent.putExtra("PROJETO", this.activity.project.getCreatedAt());
        this.activity.startActivity(intent);
    }
}
