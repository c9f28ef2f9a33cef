/*
 * Runs the retry lockout for PromoStandardActivity through its static attempts and cooldownSeconds
 * fields. Each tick writes the remaining seconds into the wait message. When the timer finishes it
 * hides the message, re-enables the send button and resets attempts to 0 and cooldownSeconds to
 * 60.
 */
package br.com.eltara;

import android.os.CountDownTimer;
import android.view.View;

class PromoCountdownTimer extends CountDownTimer {

    final PromoStandardActivity activity;
    PromoCountdownTimer(PromoStandardActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,400 ms left shows as 59.
        PromoStandardActivity.cooldownSeconds = (int) (millisUntilFinished / 1000);
        String waitToTryMsg = String.format(
                activity.getResources().getString(R.string.wait_to_try),
                "" + PromoStandardActivity.cooldownSeconds
        );
        activity.txtMessageTryAgain.setText(waitToTryMsg);
    }

    @Override
    public void onFinish() {
        activity.txtMessageTryAgain.setVisibility(View.GONE);
        activity.btnSendPromoStandard.setEnabled(true);
        PromoStandardActivity.attempts = 0;
        PromoStandardActivity.cooldownSeconds = 60;
    }
}
