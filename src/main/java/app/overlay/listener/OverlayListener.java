package app.overlay.listener;

import com.talranix.eltara.core.beans.Overlay;

/**
 * Progress of preparing a project's overlays (Projeto.prepareOverlays): the overall percentage,
 * an overlay that failed, and the end.
 */
public interface OverlayListener {
    void onComplete();

    /**
     * Receives the overlay that failed, together with its message.
     */
    void onOverlaySelected(Overlay overlay, String message);

    void onProgress(int value);
}
