/*
 * Shows the save error message as a long toast on the owner's activity and re-enables its save and
 * remove-logo buttons, and SaveResultListener posts it to the UI thread.
 */
package br.com.eltara;

import android.widget.Toast;

class ErrorToastRunnable implements Runnable {
    final SaveResultListener owner;
    final String message;

    ErrorToastRunnable(SaveResultListener owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        Toast toast = Toast.makeText(this.owner.activity, this.message, Toast.LENGTH_LONG);
        toast.show();
        this.owner.activity.btSave.setEnabled(true);
        this.owner.activity.btRemoveLogo.setEnabled(true);
    }
}
