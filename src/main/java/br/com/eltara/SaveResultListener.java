/*
 * Receives callbacks from a VideoSaveTask run that the save screen started. Planning may show an
 * ad banner. A finished file is announced with a toast, offered through a share chooser typed as
 * GIF or MP4, and passed to AppUtils.scanMediaFile, and the rate-app prompt may follow. Errors are
 * logged and shown on the UI thread. Both paths re-enable the save and remove-logo buttons and let
 * a touch outside finish the activity.
 */
package br.com.eltara;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import br.com.eltara.app.UserSession;
import br.com.eltara.app.VideoSaveTask;
import br.com.eltara.util.AppUtils;
import br.com.eltara.views.dialog.RateAppDialog;

import java.io.File;

class SaveResultListener implements VideoSaveTask.Listener {
    final SaveActivity activity;
    final boolean showProgress;
    final boolean isGif;

    SaveResultListener(SaveActivity activity, boolean showProgress, boolean isGif) {
        this.activity = activity;
        this.showProgress = showProgress;
        this.isGif = isGif;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onFramesPlanned(int frameCount) {
        // The banner appears only when progress is shown, the user is a standard user without
        // premium, and the banner exists.
        if(showProgress) {
            if (!UserSession.isPremium() && UserSession.isStandardUser() && activity.adBanner != null)
                activity.adBanner.show();
        }
        Log.i("PROGRESSO", "INICIOU");
    }

    @Override
    public void onSaved(File finalFile) {
        // The activity's saveTask reference is dropped once the file exists.
        this.activity.saveTask = null;
        Log.i("PROGRESSO", "SALVOU");
        //mensagem avisando que o vídeo foi salvo
        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.save_msg_salvo), Toast.LENGTH_LONG).show();
        //abre o menu com a opção de compartilhar
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        // The MIME type follows the isGif flag given at construction, not the file's name.
        String fileType = (isGif)? "image/gif" : "video/mp4";

        shareIntent.setType(fileType);
        Uri uri = AppUtils.getFileUri(activity, finalFile);
        String mensagem = this.activity.getString(R.string.save_msg_compartilhando);
        shareIntent.putExtra(Intent.EXTRA_TEXT, mensagem);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getString(R.string.save_msg_compartilhar)));
        this.activity.setFinishOnTouchOutside(true);
        // If one of these steps throws, the steps after it are skipped and onSaved still returns
        // normally.
        try {
            this.activity.btSave.setEnabled(true);
            this.activity.btRemoveLogo.setEnabled(true);
            AppUtils.scanMediaFile(this.activity, finalFile);
            RateAppDialog.showRateDialogIfDue(this.activity);
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(String message) {
        Log.e("INFO", message);
        activity.runOnUiThread(new ErrorToastRunnable(this, message));
        this.activity.setFinishOnTouchOutside(true);
    }
}
