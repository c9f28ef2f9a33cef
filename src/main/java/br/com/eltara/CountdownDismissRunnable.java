/*
 * Final step of the title countdown: it passes the owner's uri and the message to processTitle,
 * then dismisses the dialog.
 */
package br.com.eltara;

class CountdownDismissRunnable implements Runnable {

    final DialogCountdownTimer timer;

    CountdownDismissRunnable(DialogCountdownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.owner.activity.processTitle(timer.owner.uri, timer.message);
        timer.dialog.dismiss();
    }
}
