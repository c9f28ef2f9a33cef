/*
 * Save listener that runs after a bitmap file has been written. It records the file as a Projeto
 * for the current user in the database, copies the file into a backup folder, updates the stored
 * project count and analytics, and tells JavaActivity the project is saved. If the backup copy
 * fails, or a save failure is reported, the exception is logged to Crashlytics and an error toast
 * is shown instead.
 */
package br.com.eltara;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.talranix.eltara.core.beans.Projeto;

import java.io.File;

import app.database.ProjetoDao;
import app.media.MediaUtils;
import br.com.eltara.app.AnalyticsTracker;
import br.com.eltara.app.UserSession;
import br.com.eltara.services.BitmapSaveTask;
import br.com.eltara.util.PrefsUtils;

class ProjectSaveCallback implements BitmapSaveTask.SaveListener {
    final JavaActivity activity;
    final String name;
    final Bitmap bitmap;
    final int canvasWidth;
    final String folder;
    final long projectCount;

    ProjectSaveCallback(JavaActivity activity, String name, Bitmap bitmap, int canvasWidth, String folder, long projectCount) {
        this.activity = activity;
        this.name = name;
        this.bitmap = bitmap;
        this.canvasWidth = canvasWidth;
        this.folder = folder;
        this.projectCount = projectCount;
    }

    @Override
    public void onSaved(Uri uri) {
        // Bitmap.copy gives the Projeto its own mutable ARGB_8888 bitmap, separate from the bitmap
        // this callback holds.
        Projeto projeto = new Projeto(UserSession.getInstance(this.activity).getUserDto().getUid(), this.name, this.bitmap.copy(Bitmap.Config.ARGB_8888, true), uri);
        projeto.setCanvasWidth(this.canvasWidth);
        // The row is inserted before the backup copy is made. If the copy fails, the project stays
        // in the database, but the count update and onProjectSaved are skipped.
        ProjetoDao.insertProjeto(this.activity.database, projeto);
        File directory = MediaUtils.ensureDirectory(this.activity, this.folder);
        try {
            // The backup file is named from the project's creation time plus "_backup.png", inside
            // the folder returned by ensureDirectory.
            MediaUtils.copyFile(new File(uri.getPath()), new File(directory, projeto.getCreatedAt() + "_backup.png"));
        } catch (Exception e) {
            onFailed(e);
            return;
        }
        PrefsUtils.incrementProjectCount(this.activity);
        AnalyticsTracker instance = AnalyticsTracker.getInstance(this.activity);
        // Analytics receive the projectCount given at construction, not the value after the
        // increment above.
        instance.logProjectCount(this.projectCount);
        instance.setProjectCount(this.projectCount);
        this.activity.onProjectSaved(projeto);
    }

    @Override
    public void onFailed(Exception exception) {
        Crashlytics.logException(exception);
        Toast.makeText(this.activity, this.activity.getResources().getText(R.string.load_image_fail), Toast.LENGTH_LONG).show();
    }
}
