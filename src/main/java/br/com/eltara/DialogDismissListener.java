/*
 * Dialog button listener that dismisses the dialog whichever button was pressed, and does nothing
 * else.
 */
package br.com.eltara;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final JavaActivity activity;

    DialogDismissListener(JavaActivity javaActivity) {
        activity = javaActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
