/*
 * Commits a position as the new duration: the preview controller and the project both get it, the
 * project is saved through ProjetoDao, and only then does rendering restart.
 * JavaActivityPreviewListener.applyPosition runs it on the caller's thread.
 */
package br.com.eltara;

import app.database.ProjetoDao;

class ApplyPositionRunnable implements Runnable {
    final JavaActivityPreviewListener owner;
    final int position;

    ApplyPositionRunnable(JavaActivityPreviewListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        this.owner.activity.previewController.setRenderDuration(this.position);
        this.owner.activity.project.setDuration(this.position);
        ProjetoDao.updateProjeto(this.owner.activity.database, this.owner.activity.project);
        this.owner.activity.previewController.startRender();
    }
}
