/*
 * Seek bar listener for SaveActivity's frame duration. Each change maps progress to a duration in
 * milliseconds, stores it on the project, shows it in seconds and refreshes the total time. On
 * release the project is saved through ProjetoDao, except when a user who is not premium, with
 * payments enabled, dragged below the 5500 ms limit. In that case the bar snaps to 4500 and the
 * PRO payment screen opens.
 */
package br.com.eltara;

import android.widget.SeekBar;

import br.com.eltara.app.UserSession;
import app.plan.PlanTier;
import app.database.ProjetoDao;

class SaveTempoSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SaveActivity activity;
    private boolean progressChanged;

    SaveTempoSeekListener(SaveActivity activity) {
        this.activity = activity;
        this.progressChanged = false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.progressChanged = fromUser;
        // Only user drags switch off swIgualarAudio and trimEnabled; changes set in code leave
        // them as they are.
        if (fromUser) {
            this.activity.swIgualarAudio.setChecked(false);
            this.activity.trimEnabled = false;
        }
        int progressMax = seekBar.getMax();
        float currentPercentage = (float) progress / progressMax;
        // Duration runs from 10000 ms at progress 0 down to 1000 ms at max; halfway gives 10000 -
        // round(9000 × 0.5) = 5500.
        this.activity.frameDuration = 10000 - Math.round(9000.0f * currentPercentage);
        this.activity.project.setDuration(this.activity.frameDuration);
        this.activity.txTempoSave.setText(this.activity.numberFormat.format(this.activity.project.getDuration() / 1000.0f) + " " + this.activity.getResources().getString(R.string.salvar_tempo_segundos));
        this.activity.updateTotalTime();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The limit uses raw progress: 4500 passes (10000 - 4500 = 5500) but 4501 does not, and
        // 4501 is sent to payment.
        if (!progressChanged || UserSession.isPremium() || !UserSession.isPaymentEnabled() || 10000 - this.activity.seekTempo.getProgress() >= 5500) {
            ProjetoDao.updateProjeto(this.activity.dataSource, this.activity.project);
            return;
        }
        // This setProgress fires onProgressChanged as a non-user change, which recomputes the
        // duration but keeps the audio switch; this path does not save the project.
        this.activity.seekTempo.setProgress(4500);
        PaymentActivity.start(this.activity, PlanTier.PRO, 2);
    }
}
