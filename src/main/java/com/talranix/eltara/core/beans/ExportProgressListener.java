package com.talranix.eltara.core.beans;

import app.media.ConversionListener;
import app.overlay.listener.OverlayListener;

/**
 * Follows the frame extraction of one video overlay: its slot in the shared progress array, the
 * overall (lowest) progress to the listener, and the end once every slot reached 100.
 */
final class ExportProgressListener implements ConversionListener {
    /**
     * The array is shared by every overlay's listener; each listener owns only the slot at index.
     */
    final Projeto projeto;
    final int[] progress;
    /**
     * Unboxed on every update, so a null index throws NullPointerException.
     */
    final Integer index;
    final OverlayListener listener;
    final Overlay overlay;

    ExportProgressListener(Projeto projeto, int[] progress, Integer index, OverlayListener listener, Overlay overlay) {
        this.projeto = projeto;
        this.progress = progress;
        this.index = index;
        this.listener = listener;
        this.overlay = overlay;
    }

    @Override
    public void onError(String message) {
        // The slot is left as it is, so a failed overlay adds no 100 and completion needs its
        // onFinish too.
        listener.onOverlaySelected(overlay, message);
    }

    @Override
    public void onFinish() {
        // Locking the shared array keeps one slot's write and the minimum read together against
        // the other listeners' callbacks.
        synchronized (progress) {
            progress[index] = 100;
            // Fires only when this write completes the last slot still below 100.
            if (projeto.minValue(progress) == 100) {
                listener.onComplete();
            }
        }
    }

    @Override
    public void onProgress(int value) {
        synchronized (progress) {
            // The listener sees the slowest overlay; for example, slots 40 and 90 report 40.
            progress[index] = value;
            listener.onProgress(projeto.minValue(progress));
        }
    }
}
