/*
 * Seek bar listener for SaveActivity's loop control. Each change sets tempoFactor and refreshes
 * the total time. On release, a nonzero value set by the user is sent back to 0 for a user who is
 * not premium while payments are enabled, and the PRO payment screen opens.
 */
package br.com.eltara;

import android.widget.SeekBar;

import br.com.eltara.app.UserSession;
import app.plan.PlanTier;

class SaveLoopSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SaveActivity activity;
    private boolean progressChanged;

    SaveLoopSeekListener(SaveActivity activity) {
        this.activity = activity;
        this.progressChanged = false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.progressChanged = fromUser;
        // The factor is progress plus one, so progress 0 gives 1 and progress 2 gives 3.
        this.activity.tempoFactor = progress + 1;
        this.activity.updateTotalTime();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // progressChanged holds only the latest change. setProgress(0) below makes that change
        // non-user, so a later release without a drag will not reopen payment.
        if (this.activity.seekLoop.getProgress() > 0 && !UserSession.isPremium() && UserSession.isPaymentEnabled() && progressChanged) {
            this.activity.seekLoop.setProgress(0);
            PaymentActivity.start(this.activity, PlanTier.PRO, 2);
        }
    }
}
