/*
 * Countdown timer that scrolls a horizontal scroll view. On each tick it smooth-scrolls toward the
 * layout's width, and when it finishes it scrolls back to the start. It logs every tick and the
 * finish.
 */
package br.com.eltara;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

class ScrollCountDownTimer extends CountDownTimer {
    final JavaActivity activity;
    final HorizontalScrollView scrollView;
    final LinearLayout layout;

    ScrollCountDownTimer(JavaActivity javaActivity, long millisInFuture, long countDownInterval, HorizontalScrollView horizontalScrollView, LinearLayout linearLayout) {
        super(millisInFuture, countDownInterval);
        activity = javaActivity;
        scrollView = horizontalScrollView;
        layout = linearLayout;
    }

    @Override
    public void onFinish() {
        Log.i("INFO", "onFinish");
        this.scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Log.i("INFO", "onTick: " + millisUntilFinished);
        // HorizontalScrollView limits the scroll to its maximum offset, so asking for the full
        // layout width ends at the right edge on every tick.
        this.scrollView.smoothScrollTo(this.layout.getWidth(), 0);
    }
}
