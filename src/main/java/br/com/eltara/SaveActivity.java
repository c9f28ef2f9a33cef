/*
 * Lets the user set the per-frame duration and the repetition count of a stored project, shows the
 * resulting total length, and exports the project as MP4 or GIF. onCreate loads the project by the
 * id in the intent and wires the seek bars, the audio switch and the buttons. updateTotalTime
 * derives the total from tempoFactor and, when trimEnabled is set, moves the tempo bar so the
 * frames fit the audio. startSaveWith ignores taps while a save runs. The format chosen in
 * SaveOptionsActivity comes back through onActivityResult, which starts a single VideoSaveTask.
 */
package br.com.eltara;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import app.database.DatabaseHelper;
import app.database.ProjetoDao;

import br.com.eltara.app.BannerAdManager;
import br.com.eltara.app.UserSession;
import br.com.eltara.app.VideoSaveTask;
import br.com.eltara.views.dialog.CallToPaymentDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.talranix.eltara.core.beans.Projeto;

import java.text.NumberFormat;

/**
 * Export screen: frame duration (tempo), repetitions, "match audio" and the remove-logo button;
 * Save asks for the storage permission, then SaveOptionsActivity for MP4 or GIF, then runs the
 * VideoSaveTask.
 */
public class SaveActivity extends BaseActivity {

    /**
     * Intent extra holding the project's database id; when it is absent, findById is called with
     * -1.
     */
    public static String projectExtraKey = "PROJETO";
    static final String EXTRA_GIF = "GIF";
    static final int REQUEST_SAVE_OPTIONS = 3;

    Projeto project;
    DatabaseHelper dataSource;
    SeekBar seekTempo;
    SeekBar seekLoop;
    CompoundButton swIgualarAudio;
    TextView txTempoSave;
    TextView txTempoTotal;
    View btSave;
    View btRemoveLogo;
    NumberFormat numberFormat;
    int frameDuration;
    /**
     * Repetition count, used both for the displayed total and for the MP4 loops; it starts at one.
     */
    int tempoFactor = 1;
    boolean trimEnabled = false;
    VideoSaveTask saveTask;
    InterstitialAd adBanner;
    final SaveListener progressListener = new SaveListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);

        dataSource = DatabaseHelper.getInstance();
        project = ProjetoDao.findById(dataSource, getIntent().getLongExtra(projectExtraKey, -1));
        project.loadFullBitmap();
        frameDuration = project.getDuration();

        numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(1);

        seekTempo = findViewById(R.id.seekTempo);
        seekLoop = findViewById(R.id.seekLoop);
        swIgualarAudio = findViewById(R.id.swIgualarAudio);
        txTempoSave = findViewById(R.id.txTempoSave);
        txTempoTotal = findViewById(R.id.txTempoTotal);
        btSave = findViewById(R.id.btSave);
        btRemoveLogo = findViewById(R.id.btRemoveLogo);

        // Tempo runs from 10 s at progress 0 to 1 s at 9000, so progress is 10000 minus the duration.
        seekTempo.setMax(9000);
        seekTempo.setProgress(10000 - frameDuration);
        seekLoop.setMax(9);
        // Shown with at most one decimal, so a duration of 2500 ms reads 2.5 followed by the
        // seconds label.
        txTempoSave.setText(numberFormat.format(frameDuration / 1000.0f) + " " + getString(R.string.salvar_tempo_segundos));
        seekTempo.setOnSeekBarChangeListener(new SaveTempoSeekListener(this));
        seekLoop.setOnSeekBarChangeListener(new SaveLoopSeekListener(this));

        // The match-audio switch only applies when there is an audio track, so it is hidden
        // otherwise.
        swIgualarAudio.setVisibility(project.getAudio() != null ? View.VISIBLE : View.GONE);
        swIgualarAudio.setOnCheckedChangeListener(new SaveAudioCheckListener(this));

        btSave.setOnClickListener(new SaveClickListener(this));
        btRemoveLogo.setOnClickListener(v -> new CallToPaymentDialog(this).showIfConnected());
        updateLogoButton();

        // Only a non-premium standard user gets an interstitial; for every other user adBanner
        // stays null.
        if (!UserSession.isPremium() && UserSession.isStandardUser()) {
            adBanner = new InterstitialAd(this);
            adBanner.setAdUnitId(BannerAdManager.INTERSTITIAL_AD_UNIT_ID);
            adBanner.loadAd(new AdRequest.Builder().build());
        }
        updateTotalTime();
    }

    private boolean hasLogo() {
        return !UserSession.isPremium() && UserSession.isWatermarkEnabled();
    }

    private void updateLogoButton() {
        btRemoveLogo.setVisibility(hasLogo() ? View.VISIBLE : View.GONE);
    }

    /**
     * The total is the frame duration times the repetitions. With "match audio" on, the frame
     * duration follows the audio's trimmed length split over the repetitions; a free user with
     * payments on stays at the tempo limit.
     */
    void updateTotalTime() {
        if (trimEnabled && project.getAudio() != null) {
            int audioMs = project.getOffsetY() - project.getOffsetX();
            // Each repetition gets the trimmed audio length divided by tempoFactor, turned into
            // bar progress and clamped to 0..9000. For example, 12000 ms over 3 repetitions gives
            // 4000 ms and progress 6000.
            int progress = Math.max(0, Math.min(9000, 10000 - Math.round(audioMs / (float) tempoFactor)));
            // Capping progress at 4500 means a frame duration of at least 5500 ms.
            if (!UserSession.isPremium() && UserSession.isPaymentEnabled()) progress = Math.min(progress, 4500);
            if (seekTempo.getProgress() != progress) seekTempo.setProgress(progress);
        }
        // The total uses the project's stored duration: 2000 ms times 3 is shown as "3 x = 6"
        // followed by the seconds label.
        int totalMs = project.getDuration() * tempoFactor;
        txTempoTotal.setText(tempoFactor + " x = " + numberFormat.format(totalMs / 1000.0f) + " " + getString(R.string.salvar_tempo_segundos));
    }

    void startSaveWith(SaveListener listener) {
        // A tap while the task is still running does nothing, so a second export is never started
        // on top of the first.
        if (saveTask != null && saveTask.isRunning()) return;
        requestStoragePermissions(listener);
    }

    void openSaveOptions() {
        startActivityForResult(new Intent(this, SaveOptionsActivity.class), REQUEST_SAVE_OPTIONS);
    }

    private void startSave(boolean isGif) {
        btSave.setEnabled(false);
        btRemoveLogo.setEnabled(false);
        // While exporting, a touch outside the window no longer closes the activity.
        setFinishOnTouchOutside(false);

        saveTask = new VideoSaveTask(this, project, "eltara_" + project.getCreatedAt(), isGif);
        // Output size is the crop, its longer side at most Projeto.maxSize, both sides even.
        Rect crop = project.getCropRect();
        float scale = Math.min(1f, Projeto.maxSize / (float) Math.max(crop.width(), crop.height()));
        // Halving the scaled side, rounding and doubling gives an even size. A scaled width of
        // 540.4 gives 2 * round(270.2) = 540, and one of 361 gives 2 * round(180.5) = 362.
        saveTask.setSize(2 * Math.round(crop.width() * scale / 2), 2 * Math.round(crop.height() * scale / 2));
        saveTask.setFrameDuration(project.getDuration());
        // MP4 repetitions are concatenated by VideoExporter; a GIF loops by itself.
        saveTask.setLoops(isGif ? 1 : tempoFactor);
        if (hasLogo())
            saveTask.setLogoBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.logo_zoe_white_horizontal));
        saveTask.setListener(new SaveResultListener(this, true, isGif));
        saveTask.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed choice that carries data starts the export; a sheet closed without a
        // choice leaves the screen unchanged.
        if (requestCode == REQUEST_SAVE_OPTIONS && resultCode == RESULT_OK && data != null) {
            startSave(data.getBooleanExtra(EXTRA_GIF, false));
        } else if (requestCode == 2) {
            updateLogoButton();
        }
    }
}
