/*
 * A background task gathers the signed-in user's projects into Exportacao objects and returns them
 * as the "projetos" extra of the activity result. The static importProjects reads such an Intent
 * back, copies each project's source file into the images folder, restores its overlay and inserts
 * the project and its points into the local database. The task survives rotation through
 * onRetainCustomNonConfigurationInstance: the new activity adopts the retained task, gives it its
 * own listener, reattaches itself and rebuilds the progress dialog. Progress values are the count
 * of projects finished so far, and -1 means every project has been gathered.
 */
package br.com.eltara;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.media.MediaUtils;
import br.com.eltara.util.AppUtils;

import app.database.DatabaseHelper;
import app.database.PontoDao;
import app.database.ProjetoDao;
import br.com.eltara.app.UserSession;
import com.talranix.eltara.core.beans.Ponto;
import com.talranix.eltara.core.beans.Projeto;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImportActivity extends AppCompatActivity {
    private ExportTask exportTask;

    public static int importProjects(Context ctx, Intent data) throws IOException {
        // The Intent must carry this list. The reversal means that projects are inserted in the
        // opposite order to the one they were exported in.
        ArrayList<Exportacao> exportacoes = data.getParcelableArrayListExtra("projetos");
        Collections.reverse(exportacoes);

        DatabaseHelper.init(ctx);
        DatabaseHelper db = DatabaseHelper.getInstance();

        // The count is taken before the loop. If an IOException is thrown partway through, the
        // projects already handled stay inserted and the toast is not shown.
        int count = exportacoes.size();

        for (Exportacao exportacao : exportacoes) {
            Projeto projeto = exportacao.getProjeto();

            if (exportacao.getMaskUri() != null) {
                // The mask file written by Exportacao is decoded back into a bitmap before the
                // project is stored.
                File file = new File(exportacao.getMaskUri().getPath());
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                projeto.setOverlayBitmap(bitmap);
            }

            // Copies the source file into the images folder under the same file name, then points
            // the project at the copy rather than the original path.
            File src = new File(projeto.getSourceUri().getPath());
            File dst = new File(MediaUtils.ensureDirectory(ctx, ctx.getResources().getString(R.string.images_folder)), src.getName());
            MediaUtils.copyFile(src, dst);

            projeto.setSourceUri(Uri.parse(dst.getPath()));

            ProjetoDao.insertProjeto(db, projeto);
            // The points are copied and the project's list is cleared, so each point goes back in
            // through addPoint just before PontoDao inserts it. This keeps the in-memory list in
            // step with what has been stored.
            List<Ponto> pontos = new ArrayList<>(projeto.getPoints());
            projeto.setPoints(new ArrayList<Ponto>());

            for (Ponto p : pontos) {
                projeto.addPoint(p);
                PontoDao.insertPonto(db, projeto, p, false);
            }

        }

        Toast.makeText(ctx, ctx.getString(R.string.importacao_sucesso), Toast.LENGTH_LONG).show();
        return count;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation stays locked while the task runs, and the result listener unlocks it just
        // before the activity finishes.
        AppUtils.lockOrientation(this, true);
        setContentView(R.layout.activity_import);

        exportTask = new ExportTask(this, new ResultListener() {
            @Override
            public void onResult(Intent data) {
                ImportActivity.this.setResult(RESULT_OK, data);
                AppUtils.lockOrientation(ImportActivity.this, false);
                ImportActivity.this.finish();
            }
        });

        // After a rotation the retained task replaces the one built above, and only the new
        // listener is kept. The old listener's anonymous class refers to the destroyed
        // ImportActivity.this.
        ExportTask task = (ExportTask) getLastCustomNonConfigurationInstance();

        if (task != null) {
            task.listener = exportTask.listener;
            this.exportTask = task;
            exportTask.attachActivity(this);
            // The dialog is rebuilt only once buildExports has begun. A task retained before that
            // point shows its dialog from onPreExecute instead.
            if (exportTask.isStarted()) {
                exportTask.showDialog();
            }
        } else {
            exportTask.execute();
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // The dialog belongs to the activity that is going away, so it is closed here. Returning
        // the task keeps it running for the recreated activity.
        if (exportTask != null) {
            exportTask.dismissDialog();
        }

        return exportTask;
    }

    /**
     * This is a raw AsyncTask, so the overrides at the end cast Object values to Intent and
     * Integer[] and pass them to the typed helpers.
     */
    private static class ExportTask extends AsyncTask {

        private boolean started = false;
        /**
         * A weak reference lets a destroyed activity be collected, and attachActivity points the
         * reference at the replacement activity.
         */
        private WeakReference<Activity> activityRef;
        private ResultListener listener;
        private DatabaseHelper database;
        private String userUid;
        private ProgressBar progressBar;
        private TextView progressText;
        private AlertDialog progressDialog;

        public ExportTask(Activity activity, ResultListener listener) {
            activityRef = new WeakReference<>(activity);
            this.listener = listener;
            DatabaseHelper.init(activity);
            database = DatabaseHelper.getInstance();
            // The signed-in user's projects are the ones handed over.
            userUid = UserSession.getInstance(activity).getFirebaseUser().getUid();
        }

        /**
         * Runs on the background thread. Each listed project is reloaded in full by its createdAt
         * key before being wrapped, which also saves its mask file. With 3 projects, the values
         * published are 1, 2, 3 and then -1.
         */
        protected Intent buildExports(Object... params) {
            started = true;

            ArrayList<Projeto> projetos = new ArrayList(ProjetoDao.listByUser(database, userUid));
            ArrayList<Exportacao> exportacoes = new ArrayList<>();

            int i = 1;

            for (Projeto projeto : projetos) {
                Projeto completo = ProjetoDao.findById(database, projeto.getCreatedAt());
                exportacoes.add(new Exportacao(completo, activityRef.get()));
                publishProgress(new Integer[]{i++});
            }

            publishProgress(new Integer[]{-1});

            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("projetos", exportacoes);
            return intent;
        }

        public void attachActivity(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
            // Clearing the dialog makes showDialog build new views for the new activity instead of
            // reusing the old window.
            progressDialog = null;
        }

        /**
         * Runs on the main thread through onPostExecute.
         */
        protected void deliverResult(Intent data) {
            super.onPostExecute(data);
            if (listener != null) {
                listener.onResult(data);
            }
        }

        protected void updateProgress(Integer... values) {
            // -1 switches the bar to indeterminate mode
            if (values[0] == -1) {
                progressBar.setIndeterminate(true);
            } else {
                progressBar.setIndeterminate(false);
                progressBar.setProgress(values[0]);

                // Worked example: with a max of 4 and a value of 3, 3 * 100 / 4 gives "75%". The
                // max comes from countByUser, which matches the counter used in buildExports.
                int percent = (int) (values[0] * 100f / progressBar.getMax());
                progressText.setText(percent + "%");
            }
            super.onProgressUpdate(values);
        }

        public boolean isStarted() {
            return started;
        }

        public void showDialog() {
            // Reuses the existing dialog if there is one; attachActivity clears it after a
            // rotation, so a new dialog and views are built for the current activity.
            if (progressDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get(), R.style.MyDialogStyle);
                builder.setCancelable(false);
                builder.setTitle(activityRef.get().getString(R.string.importacao_msg_importando));

                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(activityRef.get()).inflate(R.layout.save_progress, null);
                builder.setView(layout);

                progressDialog = builder.create();
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                progressText = layout.findViewById(R.id.saveProgressText);
                progressText.setText("0%");

                progressBar = layout.findViewById(R.id.saveProgressBar);
                progressBar.setIndeterminate(true);
                progressBar.setProgress(0);
                progressBar.setMax((int) ProjetoDao.countByUser(database, userUid));
            }
            progressDialog.show();
        }

        public void dismissDialog() {
            // The dialog is dismissed only while its activity is alive and not finishing.
            // Otherwise it is left as it is.
            if (activityRef != null && activityRef.get() != null && !activityRef.get().isDestroyed()) {
                if (!activityRef.get().isFinishing()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return buildExports(params);
        }

        @Override
        protected void onPostExecute(Object o) {
            deliverResult((Intent) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            updateProgress((Integer[]) values);
        }
    }
}
