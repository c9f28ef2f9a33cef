/*
 * Timer that clears JavaActivity's inCooldown flag once its duration ends; intermediate ticks are
 * ignored, so only onFinish has an effect.
 */
package br.com.eltara;

import android.os.CountDownTimer;

class JavaCooldownTimer extends CountDownTimer {


    final JavaActivity activity;

    JavaCooldownTimer(JavaActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onFinish() {
        activity.inCooldown = false;
    }

}
