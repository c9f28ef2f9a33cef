/*
 * Previews a library audio in a dialog before the user adds it. When onThumbnailLoaded is called,
 * the dialog compares the user's plan with the audio's plan, then shows either a name/code tip
 * with a player or an upgrade box. It loads the audio from the local database, or downloads a main
 * file and a preview file. Both downloads report back through the DownloadCallback methods, tagged
 * by DownloadKind; their progress is averaged into one bar. The Audio record is inserted or
 * updated, and the player prepared, only after both downloads succeed. Cancel, close and back all
 * run cancelDownloads, which notifies the listener; confirming passes the Audio to onAudioAdded.
 */
package br.com.eltara.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.database.AudioDao;
import app.media.MediaUtils;
import app.plan.PlanTier;

import br.com.eltara.PaymentActivity;
import br.com.eltara.R;
import br.com.eltara.GlideWith;
import br.com.eltara.app.UserSession;
import br.com.eltara.models.AudioDTO;
import br.com.eltara.util.AppUtils;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.talranix.eltara.core.beans.Audio;

import java.io.File;

/**
 * Registers itself as the callback for both download tasks; the callback bodies lock on this
 * instance so that progress and completion updates from the two tasks do not interleave.
 */
public class PreviewAudioDialog extends Dialog implements MediaUtils.DownloadTask.DownloadCallback {


    // region Fields Binding
    private Activity activity  ;
    /**
     * View references used throughout; they must be set before the constructor calls tintSeekBar
     * and setupViews.
     */
    ImageView ivProjectImage;
    ImageView ivAudioPlayerPause;
    ImageView ivAudioPlayerPlay;
    Button btnCancelAddOvl;
    Button btnConfirmAddOvl;
    TextView tvAudioTitle;
    ProgressBar loadingPreview;
    TextView txtTipsAudioPopup;
    SeekBar seekBar;
    TextView tvTempoAtual;
    TextView tvTempoTotal;
    RelativeLayout rlPreviewAudioThumbContainer;
    ProgressBar progressPreviewAudio;
    RelativeLayout rvAudioPlayerContainer;
    TextView txtPreviewHeader;
    RelativeLayout rlUpgradePlanBox;
    TextView txtPreviewLimitedHeader;
    // endregion

    // region Fields
    private PreviewAudioDialog.PreviewAudioListener listener;
    /**
     * File URI of the downloaded main file, set when the MAIN task succeeds.
     */
    private Uri mainUri;
    /**
     * File URI of the downloaded preview file, set when the PREVIEW task succeeds.
     */
    private Uri previewUri;
    /**
     * Local database record for this audio code; it stays null until a lookup finds it or
     * onSuccess creates it.
     */
    private Audio audio;
    /**
     * Counts successful downloads; the record is written only once both tasks, and so two
     * successes, have reported.
     */
    private int finishedDownloads = 0;
    /**
     * True from startDownloads until both files have arrived; updateProgress, onClickStop and
     * playOrPauseAudio return early while it is set.
     */
    private boolean downloading = false;
    /**
     * Latest fractions reported by each download; onProgress averages them and scales the result
     * by 100 for the bar.
     */
    private float previewProgress = 0;
    private float mainProgress;
    /**
     * Set by showTips; decides whether onThumbnailLoaded loads or downloads the audio at all.
     */
    private boolean canPlayPreview = false;
    /**
     * Created at field initialisation so that cancelDownloads and onClickAddAudio can query it
     * before any audio is prepared; preparePlayer replaces it with a fresh instance.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Schedules the next one-second progress refresh from updateProgress.
     */
    Handler handler;
    Runnable progressRunnable;
    /**
     * Both tasks are kept so that cancelDownloads can stop them.
     */
    private MediaUtils.DownloadTask mainDownloader;
    private MediaUtils.DownloadTask previewDownloader;
    private AudioDTO audioDto;
    /**
     * Set by cancelDownloads so that a failure reported by a task the user cancelled does not
     * raise an error toast.
     */
    private boolean cancelled = false;
    Bitmap thumbnail;
    // endregion

    // region Constructor
    public PreviewAudioDialog(Activity activity, PreviewAudioListener callback, AudioDTO audioDto) {

        // The layout must be set and bound before tintSeekBar and setupViews touch the seek bar
        // and other views.
        super(activity);
        setContentView(R.layout.audio_preview_popup);
        ButterKnife.bind(this);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow()
            .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        this.activity = activity;
        this.listener = callback;
        this.audioDto = audioDto;
        tintSeekBar();
        setupViews();
    }
    // endregion

    // region Play Progress
    String formatTime(long milliseconds) {
        // Converts milliseconds to "MM : SS", each part padded to two digits; for example, 65000
        // ms gives 65 s, which is 1 minute and 5 seconds, so "01 : 05".
        long timeInSeconds = milliseconds / 1000;


        long secondsTmp = timeInSeconds;
        long minutesTmp = secondsTmp / 60;
        long hoursTmp = minutesTmp / 60;

        long seconds = secondsTmp % 60;
        long minutes = minutesTmp % 60;
        long hours = hoursTmp % 60;

        String secondsStr = String.valueOf(seconds);
        String minutesStr = String.valueOf(minutes);
        String hoursStr = String.valueOf(hours);
        if (seconds < 10) {
            secondsStr = "0" + seconds;
        }
        if (minutes < 10) {
            minutesStr = "0" + minutes;
        }
        if (hours < 10) {
            hoursStr = "0" + hours;
        }

        return minutesStr + " : " + secondsStr;
    }

    // endregion

    // region Tips
    private void showTips(SpannableStringBuilder text) {
        // Grants playback by plan. Any user may play FREE audio, a PRO user may also play PRO
        // audio, and a CLUB user may play CLUB, PRO or FREE audio. Any other pairing, such as a
        // FREE user with a PRO audio, switches to the upgrade layout for the audio's plan.
        final PlanTier myPlan = UserSession.getInstance(getContext()).getUserDto().getPlanEnum();
        final PlanTier audioPlan = PlanTier.fromThreshold(audioDto.getPlan());
        if (audioPlan == PlanTier.FREE) {
            txtTipsAudioPopup.setText(text);
            canPlayPreview = true;
        }
        else if (myPlan == PlanTier.PRO
                    && (audioPlan == PlanTier.PRO || audioPlan == PlanTier.FREE)) {
            txtTipsAudioPopup.setText(text);
            canPlayPreview = true;
        }
        else if (myPlan == PlanTier.CLUB
                    && (audioPlan == PlanTier.CLUB
                            || audioPlan == PlanTier.PRO
                            || audioPlan == PlanTier.FREE)) {
            txtTipsAudioPopup.setText(text);
            canPlayPreview = true;
        }
        else {
            showUpgradeMessage(audioPlan);
            canPlayPreview = false;
        }
    }

    // endregion

    // region Downloads
    private void startDownloads(AudioDTO audio) {
        // The confirm button stays disabled until onSuccess has handled both files.
        btnConfirmAddOvl.setEnabled(false);
        loadingPreview.setVisibility(View.VISIBLE);
        // Each extension is taken from the last dot onward, dot included, so a link ending in
        // "song.mp3" gives ".mp3".
        String mainExt = audio.getLinkMain()
                             .substring(audio.getLinkMain()
                                            .lastIndexOf("."));
        String previewExt = audio.getLinkPreview()
                                .substring(audio.getLinkPreview()
                                               .lastIndexOf("."));
        // Both files are stored under a directory named after the audio code, as "main" and
        // "preview" plus their own extensions.
        File audioPath = MediaUtils.ensureDirectory(getContext(), "audioLib/" + audio.getCode());

        if (!audioPath.exists()) {
            audioPath.mkdirs();
        }
        // The flag is raised before the tasks start so that the player controls are blocked as
        // soon as any callback can arrive.
        downloading = true;
        mainDownloader = new MediaUtils.DownloadTask(new File(audioPath, "main" + mainExt));
        mainDownloader.setCallback(this, DownloadKind.MAIN);
        previewDownloader = new MediaUtils.DownloadTask(new File(audioPath, "preview" + previewExt));
        previewDownloader.setCallback(this, DownloadKind.PREVIEW);

        previewDownloader.execute(audio.getLinkPreview());
        mainDownloader.execute(audio.getLinkMain());
        // The indeterminate spinner is swapped for the determinate bar, reset to 0, which
        // onProgress then fills.
        loadingPreview.setVisibility(View.INVISIBLE);
        progressPreviewAudio.setProgress(0);
        progressPreviewAudio.setVisibility(View.VISIBLE);
    }

    private void loadAudio(Audio audio) {
        preparePlayer(audio);
    }
    // endregion

    // region Errors
    private void showError(Exception e) {
        // Logs the failure, tells the user, then cancels, which also calls the listener's
        // onCancelled.
        Crashlytics.logException(e);
        Toast.makeText(getContext(), R.string.error_load_content, Toast.LENGTH_LONG)
            .show();
        cancelDownloads();
    }
    // endregion

    // region Player
    final void updateProgress() {
        // Skipped while files are still downloading. While the player runs, this posts
        // AudioProgressRunnable one second ahead, so a pause or the end of playback ends the
        // refresh loop.
        if (downloading) {
            return;
        }
        // The seek bar position is in milliseconds, the same unit as the player position.
        seekBar.setProgress(mediaPlayer.getCurrentPosition());

        tvTempoAtual.setText(formatTime(mediaPlayer.getCurrentPosition()));
        if (mediaPlayer.isPlaying()) {
            progressRunnable = new AudioProgressRunnable(this);
            handler.postDelayed(progressRunnable, 1000);
        }
    }
    // endregion

    // region Preview Limited Layout
    private void applyPlanColors(PlanTier plan) {
        // Fills the upgrade box header and colours its views with the plan colour from
        // colorForPlan; the button text colour is the same for every plan.
        txtPreviewLimitedHeader.setText(buildLimitedHeader(plan));

        int color = colorForPlan(plan);
        RelativeLayout rootLayoutUpgradePlan = findViewById(R.id.root_layout_upgrade_plan);
        rootLayoutUpgradePlan.setBackgroundColor(color);
        LinearLayout layoutUpgradePlanDescriptionAndButton = findViewById(R.id.layout_upgrade_plan_description_and_button);
        layoutUpgradePlanDescriptionAndButton.setBackgroundColor(color);
        TextView upgradePlanLabelMenu = findViewById(R.id.upgradeplan_label_menu);
        upgradePlanLabelMenu.setBackgroundColor(color);
        TextView txtViewUpgradePlanDescription = findViewById(R.id.text_view_upgrade_plan_description);
        txtViewUpgradePlanDescription.setBackgroundColor(color);
        Button upgradePlanBtnMenu = findViewById(R.id.upgradeplan_btn_menu);
        upgradePlanBtnMenu.setTextColor(
                getContext().getResources().getColor(R.color.txt_btn_pro_plan));
    }

    /**
     * Builds a fresh MediaPlayer on the local file path of the audio's URI and prepares it
     * synchronously. Any failure is logged together with the audio code, and the play and pause
     * controls stay disabled.
     */
    private void preparePlayer(Audio audio) {

        try {
            ivAudioPlayerPlay.setEnabled(false);
            ivAudioPlayerPause.setEnabled(false);
            String musicPath = audio.getUri()
                                  .getPath();

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(musicPath);
            // The prepared listener is attached before prepare(), so it fires for this
            // preparation and enables the controls.
            mediaPlayer.setOnPreparedListener(new AudioPreparedListener(this));
            mediaPlayer.prepare();
            // The seek and completion listeners are attached only after prepare() has returned
            // without an exception.
            seekBar.setOnSeekBarChangeListener(new AudioSeekListener(this));
            mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));

        } catch (Exception e) {
            Crashlytics.setString("audioCode", audioDto.getCode());
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }
    // endregion

    // region Constructor Internals
    private void showLimitedLayout() {
        // Hides the tips, player and both buttons, and shows the upgrade header and box in their
        // place.
        txtPreviewHeader.setVisibility(View.GONE);
        txtTipsAudioPopup.setVisibility(View.GONE);
        btnConfirmAddOvl.setVisibility(View.GONE);
        btnCancelAddOvl.setVisibility(View.GONE);
        loadingPreview.setVisibility(View.GONE);
        rvAudioPlayerContainer.setVisibility(View.GONE);
        // Pin the bottom of the thumbnail container to the top of the upgrade box
        ConstraintLayout layoutMainContent = findViewById(R.id.layout_main_content_audio_preview);
        AppUtils.connectConstraint(
            layoutMainContent,
            rlPreviewAudioThumbContainer,
            ConstraintSet.BOTTOM,
            rlUpgradePlanBox,
            ConstraintSet.TOP,
            0);
        txtPreviewLimitedHeader.setVisibility(View.VISIBLE);
        rlUpgradePlanBox.setVisibility(View.VISIBLE);
    }

    /**
     * Switches to the upgrade layout, then fills its text and colours for the plan the audio
     * needs.
     */
    private void showUpgradeMessage(PlanTier audioPlan) {

        showLimitedLayout();
        applyPlanColors(audioPlan);
    }

    @NonNull
    private SpannableStringBuilder buildTipsText() {
        // Wraps the name and the code in marker strings. Each span runs from the start marker up
        // to the end marker. Because SpannableStringBuilder moves spans when text is deleted,
        // removing the markers leaves each span over the bare value. For example, a span over
        // "$start_name$Song" covers just "Song" once the start marker is gone.
        String audioNameStr = getContext().getString(R.string.name);
        String audioCodeStr = getContext().getString(R.string.code);


        String str = audioNameStr + ": $start_name$" + audioDto.getName() + "$end_name$" + " | "
                         + audioCodeStr + ": $start_code$" + audioDto.getCode() + "$end_code$";
        SpannableStringBuilder textBuilder = new SpannableStringBuilder(str);
        textBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.padrao)),
                            str.indexOf("$start_name$"),
                            str.indexOf("$end_name$"),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                            str.indexOf("$start_name$"),
                            str.indexOf("$end_name$"),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.padrao)),
                            str.indexOf("$start_code$"),
                            str.indexOf("$end_code$"),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                            str.indexOf("$start_code$"),
                            str.indexOf("$end_code$"),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Each marker is deleted one at a time, and its position is searched again each time,
        // because every deletion shifts the text that follows it.
        textBuilder.delete(textBuilder.toString()
                               .indexOf("$start_name$"),
                           (textBuilder.toString()
                                .indexOf("$start_name$") + "$start_name$".length()));
        textBuilder.delete(textBuilder.toString()
                               .indexOf("$end_name$"),
                           (textBuilder.toString()
                                .indexOf("$end_name$") + "$end_name$".length()));


        textBuilder.delete(textBuilder.toString()
                               .indexOf("$start_code$"),
                           (textBuilder.toString()
                                .indexOf("$start_code$") + "$start_code$".length()));
        textBuilder.delete(textBuilder.toString()
                               .indexOf("$end_code$"),
                           (textBuilder.toString()
                                .indexOf("$end_code$") + "$end_code$".length()));
        return textBuilder;
    }

    @NonNull
    private SpannableStringBuilder buildLimitedHeader(PlanTier audioPlan) {
        // The resource text holds a "%1$s" placeholder and $start_color$/$end_color$ markers. The
        // placeholder is replaced with the plan name(s), colour spans are applied, and finally
        // both markers are removed. For any plan other than PRO or CLUB, only the markers are
        // removed.
        String strPreviewHeader = getContext().getResources()
                                      .getString(R.string.preview_header_if_limited_content);
        SpannableStringBuilder textBuilder = new SpannableStringBuilder(strPreviewHeader);
        int indexOne = textBuilder.toString()
                           .indexOf("%1$s");
        int indexTwo = textBuilder.toString()
                           .indexOf("%1$s") + "%1$s".length();
        switch (audioPlan) {
            case PRO: {
                // PRO audio is shown as "PRO/CLUB", because either plan unlocks it.
                String planName = PlanTier.PRO.name() + "/" + PlanTier.CLUB.name();
                textBuilder.replace(indexOne, indexTwo, planName);
                // Positions are read from the text after the replacement, so they already include
                // the inserted plan names.
                String str = textBuilder.toString();
                // The blue span starts one character past the start marker and covers the length
                // of "PRO", which assumes one character between the marker and the name.
                textBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),
                                                                                   R.color.blue_call_to_action)),
                                    (str.indexOf("$start_color$") + "$start_color$"
                                        .length() + 1),
                                    (str.indexOf("$start_color$") + "$start_color$"
                                                                        .length() + 1) + PlanTier.PRO
                                                                                           .name()
                                                                                           .length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // This span covers the "CLUB" that ends one character before the end marker.
                textBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),
                                                                                   R.color.padrao)),
                                    str.indexOf("$end_color$") - 1 - PlanTier.CLUB.name()
                                                                         .length(),
                                    str.indexOf("$end_color$"),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            break;
            case CLUB: {
                textBuilder.replace(indexOne, indexTwo, PlanTier.CLUB.name());
                // For CLUB, the whole range between the markers gets the plan colour.
                textBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),
                                                                                   R.color.padrao)),
                                    strPreviewHeader.indexOf("$start_color$"),
                                    strPreviewHeader.indexOf("$end_color$"),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            break;
            default:
                break;
        }

        textBuilder.delete(textBuilder.toString()
                               .indexOf("$start_color$"),
                           textBuilder.toString()
                               .indexOf("$start_color$") + "$start_color$".length());
        textBuilder.delete(textBuilder.toString()
                               .indexOf("$end_color$"),
                           textBuilder.toString()
                               .indexOf("$end_color$") + "$end_color$".length());
        return textBuilder;
    }

    private void setupViews() {
        // The dialog fills the screen and cannot be dismissed by touching outside it; back presses
        // still reach the overridden onBackPressed.
        getWindow().setLayout(
            android.support.constraint.ConstraintLayout.LayoutParams.MATCH_PARENT,
            android.support.constraint.ConstraintLayout.LayoutParams.MATCH_PARENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The player area and seek bar start disabled and stay so until the audio has been
        // prepared.
        rvAudioPlayerContainer.setEnabled(false);
        rvAudioPlayerContainer.setClickable(false);

        seekBar.setEnabled(false);
        seekBar.setClickable(false);

        loadingPreview.setVisibility(View.VISIBLE);
        loadingPreview.setIndeterminate(true);
        progressPreviewAudio.setVisibility(View.INVISIBLE);
        // A maximum of 100 matches the percentage computed in onProgress.
        progressPreviewAudio.setMax(100);
        progressPreviewAudio.setIndeterminate(false);
        tvAudioTitle.setText(audioDto.getName());
        btnConfirmAddOvl.setEnabled(true);
    }

    private void loadProjectImage() {
        // Reloads the stored thumbnail without the loading spinner used in onThumbnailLoaded.
        ivProjectImage.setVisibility(View.VISIBLE);
        GlideWith.with(getContext())
            .load(thumbnail)
            .into(ivProjectImage);
    }

    private void tintSeekBar() {
        // Expects the progress drawable to be a LayerDrawable with at least two layers; both of
        // the first two layers get the same tint, and the thumb is tinted white.
        LayerDrawable ld = (LayerDrawable) seekBar.getProgressDrawable();
        Drawable progress = ld.getDrawable(0);
        Drawable background = ld.getDrawable(1);
        progress.setColorFilter(ContextCompat.getColor(getContext(), R.color.padraoDestaque),
                                PorterDuff.Mode.SRC_IN);
        background.setColorFilter(ContextCompat.getColor(getContext(), R.color.padraoDestaque),
                                  PorterDuff.Mode.SRC_IN);

        Drawable thumb = seekBar.getThumb();
        thumb.setColorFilter(ContextCompat.getColor(getContext(), R.color.pure_white),
                             PorterDuff.Mode.SRC_IN);
    }
    // endregion

    // region Misc
    public int colorForPlan(PlanTier plan) {
        // Any plan other than PRO or CLUB gets 0, which as a colour int is fully transparent.
        switch (plan) {
            case PRO:
                return getContext().getResources().getColor(R.color.blue_call_to_action);
            case CLUB:
                return getContext().getResources().getColor(R.color.padrao);
            default:
                return 0;
        }
    }

    public void cancelDownloads() {
        // The flag is set first so that failures reported by the tasks being cancelled are not
        // shown as errors.
        cancelled = true;
        if (mainDownloader != null && !mainDownloader.isCancelled()) {
            mainDownloader.cancel(true);
        }
        if (previewDownloader != null && !previewDownloader.isCancelled()) {

            previewDownloader.cancel(true);
        }
        // The check on isPlaying can throw in some player states, so it is guarded; the listener
        // is still notified afterward.
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mainDownloader != null && !mainDownloader.isCancelled()) {
            mainDownloader.cancel(true);
        }
        // Runs on every cancel path, including after a download error through showError.
        listener.onCancelled();
    }
    // endregion

    // region Download Callback
    @Override
    public void onProgress(float progress, Object oTag) {
        // Example: if the preview task reports 1.0 and the main task reports 0.5, the average is
        // 0.75 and the bar shows 75.
        synchronized (this) {
            DownloadKind tag = (DownloadKind) oTag;
            switch (tag) {
                case MAIN:
                    mainProgress = progress;
                    break;
                case PREVIEW:
                    previewProgress = progress;
                    break;
            }
            // Overall progress is the average of both downloads
            float perc = ((previewProgress + mainProgress) / 2) * 100;
            progressPreviewAudio.setProgress((int) perc);
            Log.i("INFO", "PROGRESS DOWNLOAD " + audioDto.getName() + " TOTAL: " + perc + "%");
        }
    }

    /**
     * Main entry point: stores the thumbnail, checks connectivity, then grants or denies playback
     * and finally shows the dialog. When the device is offline, the method cancels and returns
     * before show(), so the dialog never appears.
     */
    public void onThumbnailLoaded(Bitmap thumbnail) {
        PreviewAudioDialog.this.thumbnail = thumbnail;

        GlideWith.with(getContext())
            .load(thumbnail)
            .placeholder(AppUtils.createLoadingSpinner(getContext()))
            .into(ivProjectImage);
        if (!AppUtils.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), R.string.no_internet_error, Toast.LENGTH_LONG)
                .show();
            cancelDownloads();
            return;
        }
        // If playback is denied, showTips has already switched to the upgrade layout, and the
        // dialog is still shown.
        showTips(buildTipsText());
        if (canPlayPreview) {
            audio = AudioDao.getInstance()
                    .findByCodigo(audioDto.getCode());
            loadProjectImage();
            // The record's order holds the audio version it was saved with; a missing record or a
            // different version triggers a fresh download of both files.
            if (audio == null || audio.getOrder() != audioDto.getVersion()) {
                startDownloads(audioDto);
            }
            else {
                loadingPreview.setVisibility(View.INVISIBLE);
                loadAudio(audio);
            }
        }
        PreviewAudioDialog.this.show();
    }

    @Override
    public void onSuccess(File file, Object oTag) {
        // Records the file for its tag and returns until the second success arrives. Then it
        // inserts a new record with id -1L, or updates a record whose version differs, before
        // preparing the player and unlocking the controls.
        synchronized (PreviewAudioDialog.this) {
            DownloadKind tag = (DownloadKind) oTag;
            AudioDao dao = AudioDao.getInstance();
            switch (tag) {
                case MAIN:
                    mainUri = Uri.fromFile(file);
                    break;
                case PREVIEW:
                    previewUri = Uri.fromFile(file);
                    break;
            }
            finishedDownloads++;
            // Wait until both the main and the preview file are downloaded
            if (finishedDownloads < 2) {
                return;
            }
            if (audio == null) {
                audio = Audio.createExternal(-1L,
                                             audioDto.getCode(),
                                             previewUri,
                                             mainUri,
                                             audioDto.getName(),
                                             audioDto.getAuthor(),
                                             audioDto.getDuration(),
                                             audioDto.getVersion(),
                                             PlanTier.fromThreshold(audioDto.getPlan()));

                dao.insert(audio);
            }
            else if (audio.getOrder() != audioDto.getVersion()) {
                audio.setFileName(audioDto.getName());
                audio.setLicenseId(audioDto.getPlan());
                // Storing the DTO version in order keeps the version check in onThumbnailLoaded
                // and onClickAddAudio matching after this update.
                audio.setOrder(audioDto.getVersion());
                audio.setSourceUri(previewUri);
                audio.setUri(mainUri);
                audio.setName(audioDto.getAuthor());
                audio.setTitle(audioDto.getCode());
                audio.setDuration(audioDto.getDuration());
                audio.setOrder(audioDto.getVersion());
                dao.update(audio);
            }

            loadAudio(audio);
            progressPreviewAudio.setVisibility(View.INVISIBLE);

            downloading = false;
            btnConfirmAddOvl.setEnabled(true);
        }
    }

    @Override
    public void onFailure(String error, Object tag) {
        synchronized (PreviewAudioDialog.this) {
            // The bar is hidden and confirm re-enabled on every failure; the error is reported
            // only if the user has not cancelled.
            progressPreviewAudio.setVisibility(View.INVISIBLE);
            btnConfirmAddOvl.setEnabled(true);
            if (!cancelled) {
                showError(new Exception("Erro no download: " + error));
            }
        }
    }
    // endregion

    // region Listener
    @Override
    public void onBackPressed() {
        // Routes the back key through the same cancel path as the Cancel and Close buttons.
        cancelDownloads();
    }
    // endregion

    // region OnClick
    void onClickAddAudio() {
        // Stops and resets the player back to the idle state, then hands the audio over and closes
        // only when the local record matches the current version. Otherwise the dialog stays open
        // with confirm disabled.
        btnConfirmAddOvl.setEnabled(false);
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.reset();
        if ((audio != null && audio.getOrder() == audioDto.getVersion())) {
            listener.onAudioAdded(audio);
            dismiss();
        }
    }

    void onClickCancel() {
        cancelDownloads();
    }

    void onClickClose() {
        cancelDownloads();
    }

    void onClickStop() {
        // Pauses, then rewinds the player and the seek bar to the start, and shows the play icon
        // again.
        if (downloading) {return;}
        mediaPlayer.pause();
        mediaPlayer.seekTo(0);
        seekBar.setProgress(0);
        GlideWith.with(getContext())
            .load(R.drawable.play)
            .into(ivAudioPlayerPlay);
    }

    public void playOrPauseAudio() {
        if (downloading) {return;}
        // While playing: pause and restore the thumbnail and play icon. Otherwise: show the pause
        // icon, start playback and begin the one-second progress loop.
        if (mediaPlayer.isPlaying()) {
            GlideWith.with(getContext())
                .load(thumbnail)
                .placeholder(AppUtils.createLoadingSpinner(getContext()))
                .into(ivProjectImage);
            mediaPlayer.pause();
            GlideWith.with(getContext())
                .load(R.drawable.play)
                .into(ivAudioPlayerPlay);
        }
        else {
            GlideWith.with(getContext())
                .load(R.drawable.pause)
                .into(ivAudioPlayerPlay);

            mediaPlayer.start();
            updateProgress();
        }
    }

    public void startPaymentActivity() {
        // The request code tells the calling activity which plan was asked for: 2 for PRO audio, 1
        // for CLUB; any other plan launches nothing.
        final PlanTier audioPlan = PlanTier.fromThreshold(audioDto.getPlan());

        Intent intent = new Intent(activity, PaymentActivity.class);
        switch (audioPlan) {
            case PRO:
                activity.startActivityForResult(intent, 2);
                break;
            case CLUB:
                activity.startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    public interface PreviewAudioListener {

        void onAudioAdded(Audio res);

        void onCancelled();
    }

    // endregion
    enum DownloadKind {
        /**
         * Tags passed to each task with setCallback and handed back as Object, which onProgress
         * and onSuccess cast back to tell the two downloads apart.
         */
        MAIN, PREVIEW
    }

}
