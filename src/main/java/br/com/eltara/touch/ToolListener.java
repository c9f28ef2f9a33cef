package br.com.eltara.touch;

import android.graphics.Bitmap;

import com.talranix.eltara.core.beans.Audio;

/**
 * Callbacks from the editing tool bar (ToolController) to the editor screen.
 */
public interface ToolListener {
    void startPreview();

    void stopPreview();

    /**
     * Preview speed dragged: the new duration in ms.
     */
    void setPosition(int position);

    /**
     * Preview speed released: the duration in ms to keep.
     */
    void applyPosition(int position);

    /**
     * Brush size changed, with the brush cursor to show.
     */
    void showPreviewBitmap(int position, Bitmap bitmap);

    /**
     * Sequence size changed, with the sequence sample to show; null when the drag ends.
     */
    void showSeekPreview(int position, Bitmap bitmap);

    void endZoom();

    /**
     * Overlays shown over the picture (edited with it) or hidden.
     */
    void setEditing(boolean editing);

    void openColorAdjust();

    void openAudio();

    void openCrop();

    void onAudioTrimmed(Audio audio, int startOffset, int endOffset);

    void onExitEdit();

    void onCancelEdit();

    /**
     * The delete button: removes the selected points.
     */
    void onConfirmed();

    void onCancelTool();

    void onDismissTool();

    void onExitPreview();

    void openOverlay();

    void openTextOverlay();
}
