/*
 * Stops the preview render and sets its duration to the given position, without touching or saving
 * the project. JavaActivityPreviewListener.setPosition runs it.
 */
package br.com.eltara;

class SetPositionRunnable implements Runnable {
    final JavaActivityPreviewListener owner;
    final int position;

    SetPositionRunnable(JavaActivityPreviewListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        this.owner.activity.previewController.stopRender();
        this.owner.activity.previewController.setRenderDuration(this.position);
    }
}
