package br.com.eltara;

import android.app.Activity;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.widget.Button;

/**
 * Cooldown after a too-many-requests sign-in failure: each tick shows the seconds left on the input
 * layout, and the finish clears it and enables the button again.
 */
class RequestCooldownTimer extends CountDownTimer {
    final Activity activity;
    final TextInputLayout layout;
    final Button button;

    RequestCooldownTimer(long millisInFuture, long countDownInterval, Activity activity, @Nullable TextInputLayout layout, @Nullable Button button) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.layout = layout;
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (layout != null) {
            // Rounds up, so the label never shows 0 while time remains: 4001 ms left shows 5, and
            // 1000 ms shows 1.
            String message = activity.getString(R.string.error_too_many_requests, (millisUntilFinished + 999) / 1000);
            activity.runOnUiThread(new ErrorMessagePoster(this, message));
        }
    }

    @Override
    public void onFinish() {
        if (layout != null) {
            activity.runOnUiThread(new ErrorMessagePoster(this, null));
        }
        // Only the finish enables the button again; the ticks never touch it. A null layout or
        // button is skipped on its own.
        if (button != null) {
            button.setEnabled(true);
        }
    }
}
