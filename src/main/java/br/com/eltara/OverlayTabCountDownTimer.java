package br.com.eltara;

import android.os.CountDownTimer;
import android.view.View;

/**
 * Swaps the loading view for the tab pages once the wait is over.
 */
class OverlayTabCountDownTimer extends CountDownTimer {
    final OverlayTabActivity activity;

    OverlayTabCountDownTimer(OverlayTabActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    /**
     * Left empty: only the end of the wait matters, however the tick interval is set.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Callbacks come back on the thread that started the timer, so the views can be touched
        // directly here.
        activity.loadingView.setVisibility(View.GONE);
        activity.mViewPager.setVisibility(View.VISIBLE);
    }
}
