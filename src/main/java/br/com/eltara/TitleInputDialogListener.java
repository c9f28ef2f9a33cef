package br.com.eltara;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.Toast;

import br.com.eltara.util.AppUtils;

/**
 * Positive-button handler for the title dialog. A valid name stops the preview and shows
 * loading, then hands off to a timer that fires after 500 ms.
 */
class TitleInputDialogListener implements DialogInterface.OnClickListener {
    final JavaActivity activity;
    final EditText input;
    final Uri uri;

    TitleInputDialogListener(JavaActivity javaActivity, EditText editText, Uri uri) {
        activity = javaActivity;
        input = editText;
        this.uri = uri;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int value) {
        String file_name = input.getText().toString();
        // An empty or invalid name only shows a toast. The dialog's own dismiss behaviour is left
        // unchanged.
        if (!file_name.isEmpty() && AppUtils.isValidFileName(file_name)) {
            activity.tools.stopPreview();
            activity.showLoading();
            CountDownTimer countDownTimer = new DialogCountdownTimer(this, 500, 500, file_name, dialogInterface);
            countDownTimer.start();
            return;
        }
        Toast.makeText(activity, activity.getString(R.string.titulo_invalido), Toast.LENGTH_LONG).show();
    }
}
