/*
 * Runs ProjetoDao.sync off the main thread with the activity's database and project list; the task
 * returns null, so it yields no result.
 */
package br.com.eltara;

import android.os.AsyncTask;

import app.database.ProjetoDao;

class BackgroundSyncTask extends AsyncTask {

    final JavaActivity activity;

    BackgroundSyncTask(JavaActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        ProjetoDao.sync(activity.database, activity.projects);
        return null;
    }
}
