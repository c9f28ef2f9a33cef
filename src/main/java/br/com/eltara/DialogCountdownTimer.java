/*
 * Countdown that, when it ends, hands its owner, message and dialog to CountdownDismissRunnable,
 * which processes the title and closes the dialog.
 */
package br.com.eltara;

import android.content.DialogInterface;
import android.os.CountDownTimer;

class DialogCountdownTimer extends CountDownTimer {

    final TitleInputDialogListener owner;
    final String message;
    final DialogInterface dialog;

    DialogCountdownTimer(TitleInputDialogListener owner, long millisInFuture, long countDownInterval, String message, DialogInterface dialog) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public void onFinish() {
        Thread thread = new Thread(new CountdownDismissRunnable(this));
        thread.run();
    }

    /**
     * Ticks are ignored; only the end of the countdown has an effect.
     */
    @Override
    public void onTick(long l) {
    }
}
