/*
 * Previews an overlay over the user's current project image, checks whether the user's plan tier
 * may use it, and downloads and records it locally. openPreview is the entry point: it builds the
 * name/code text, shows either the normal or the upgrade layout, looks up any stored record by
 * code, and starts loading the preview. Clicking add either hands a current stored record to the
 * callback or starts the main and thumb downloads. Download callbacks share the progress fields
 * and a success counter. checkAndSaveOverlay inserts or updates the record once three parts
 * succeeded (and, for a video, videoReady is set), then calls back and dismisses.
 */
package br.com.eltara.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.eltara.GlideWith;
import br.com.eltara.PaymentActivity;
import br.com.eltara.R;
import br.com.eltara.app.UserSession;
import br.com.eltara.models.OverlayDTO;
import br.com.eltara.util.AppUtils;

import app.database.OverlayDao;
import app.media.BitmapDecoder;
import app.media.FfmpegConverter;
import app.media.DownloadTask;
import app.plan.PlanTier;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.talranix.eltara.core.beans.Overlay;
import com.talranix.eltara.core.controllers.BitmapCache;

import java.io.File;

/**
 * Acts as the callback for all three DownloadTasks at once, so each task is registered with a
 * DownloadPart tag that tells the shared handlers which part reported.
 */
public class PreviewOverlayDialog extends Dialog implements DownloadTask.DownloadCallback {

    /**
     * Tags passed to setCallback and cast back in onProgress and onSuccess; any other tag object
     * would fail that cast.
     */
    enum DownloadPart {MAIN, PREVIEW, THUMB}

    /**
     * Remote description of the overlay; its version is compared with the stored record's order to
     * decide whether local files are current.
     */
    OverlayDTO dto;
    TextView txtPreviewHeader;
    TextView txtTipsOverlayPopup;
    TextView txtPreviewLimitedHeader;
    ImageView projectImageContainer;
    ImageView imageViewOverlay;
    ProgressBar loadingPreview;
    ProgressBar progressDownloadOverlay;
    Button btnConfirmAddOvl;
    Button btnCancelAddOvl;
    private Activity activity;
    private OverlayCallback callback;
    private Uri mainUri;
    private Uri thumbUri;
    private Uri previewUri;
    /**
     * Stored record found by code in openPreview, or created in checkAndSaveOverlay; null means
     * nothing is stored for this code yet.
     */
    private Overlay overlayBean;
    BitmapCache controller;
    /**
     * Counts successful part downloads; checkAndSaveOverlay acts only from 3 upward (main, thumb
     * and preview).
     */
    private int downloadCount = 0;
    private boolean downloading = false;
    boolean processingVideo = false;
    boolean  videoReady = false;
    /**
     * Set by cancelDownloads so a failure reported after cancelling shows no error.
     */
    private boolean cancelled = false;
    /**
     * Fraction of video decompression, weighted as one quarter of the bar in updateProgress.
     */
    float videoDecompressProgress = 0;
    /**
     * Per-part fractions; updateProgress multiplies their mean by 100, so they are expected in
     * 0..1.
     */
    private float totalProgress = 0, mainProgress, previewProgress, thumbProgress;
    private DownloadTask mainDownloader, thumbDownloader, previewDownloader;
    /**
     * Cancelled before being replaced in startFrameAnimation and again in dismiss.
     */
    private CountDownTimer frameTimer;

    /**
     * setContentView must run before ButterKnife.bind so the bound views exist; setupViews then
     * configures them. The dialog is not shown here, the caller does that through openPreview.
     */
    public PreviewOverlayDialog(Activity activity, OverlayCallback callback, OverlayDTO overlayDto, Bitmap currentImage) {
        super(activity);
        setContentView(R.layout.overlay_preview_popup);
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.activity = activity;
        this.callback = callback;
        this.dto = overlayDto;
        projectImageContainer.setImageBitmap(currentImage);
        setupViews();
    }

    /**
     * Access rule: FREE overlays are open to all; a PRO user may use PRO and FREE; a CLUB user may
     * use CLUB, PRO and FREE. Any other mix, for example a PRO user with a CLUB overlay or a FREE
     * user with a PRO one, gets the limited layout instead of the name text.
     */
    private void applyTipsText(SpannableStringBuilder overlayName) {
        PlanTier userPlan = UserSession.getInstance(getContext()).getUserDto().getPlanEnum();
        PlanTier overlayPlan = dto.getPlanEnum();
        if (overlayPlan == PlanTier.FREE) {
            txtTipsOverlayPopup.setText(overlayName);
        } else if (userPlan == PlanTier.PRO && (overlayPlan == PlanTier.PRO || overlayPlan == PlanTier.FREE)) {
            txtTipsOverlayPopup.setText(overlayName);
        } else if (userPlan == PlanTier.CLUB && (overlayPlan == PlanTier.CLUB || overlayPlan == PlanTier.PRO || overlayPlan == PlanTier.FREE)) {
            txtTipsOverlayPopup.setText(overlayName);
        } else {
            showLimitedContent(overlayPlan);
        }
    }

    /**
     * Each extension is taken from the last dot, dot included, so "…/clip.mp4" gives ".mp4"; each
     * link must contain a dot. Only main and thumb start here: the preview was already requested
     * by openPreview, and its success supplies the third count.
     */
    private void startDownloads(OverlayDTO overlay) {
        String extMain = overlay.getLinkMain().substring(overlay.getLinkMain().lastIndexOf("."));
        String extThumb = overlay.getLinkThumb().substring(overlay.getLinkThumb().lastIndexOf("."));
        File mainCacheDir = overlay.getPrivateFolder(getContext(), Overlay.OverlayFolder.MAIN);
        File rootCacheDir = overlay.getPrivateFolder(getContext(), Overlay.OverlayFolder.ROOT);
        File thumbCacheDir = overlay.getPrivateFolder(getContext(), Overlay.OverlayFolder.THUMB);
        Overlay.OverlayType type = overlay.getOverlayTypeEnum();
        if (type == Overlay.OverlayType.Video) {
        }
        downloading = true;
        mainDownloader = new DownloadTask(new File(mainCacheDir, "main" + extMain));
        mainDownloader.setCallback(this, DownloadPart.MAIN);
        thumbDownloader = new DownloadTask(new File(thumbCacheDir, "thumb" + extThumb));
        thumbDownloader.setCallback(this, DownloadPart.THUMB);
        mainDownloader.execute(new String[]{overlay.getLinkMain()});
        thumbDownloader.execute(new String[]{overlay.getLinkThumb()});
        // The indeterminate spinner gives way to the determinate bar driven by updateProgress.
        loadingPreview.setVisibility(View.INVISIBLE);
        progressDownloadOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * Reports and shows the error, then closes the dialog through cancelDownloads, which also
     * stops the other tasks.
     */
    void onLoadError(Exception e) {
        Crashlytics.logException(e);
        e.printStackTrace();
        Toast.makeText(getContext(), R.string.error_load_content, Toast.LENGTH_LONG).show();
        cancelDownloads();
    }

    /**
     * Extracts frames from the preview video at 15 fps for the overlay's video time into
     * getPreviewCacheDir, the folder startFrameAnimation later reads.
     */
    private void processPreviewVideo(File previewFile) {
        processingVideo = false;
        FfmpegConverter converter = new FfmpegConverter(getContext(), previewFile, getPreviewCacheDir(),
                15.0F, dto.getVideoTime(), new PreviewFfmpegLogListener(this));
        converter.convert();
    }

    /**
     * Paints the whole upgrade box in the tier's color; getPlanColor gives 0, a fully transparent
     * color, for tiers other than PRO and CLUB.
     */
    private void showUpgradeBanner(PlanTier overlayPlan) {
        txtPreviewLimitedHeader.setText(buildLimitedHeader(overlayPlan));
        int colorId = getPlanColor(overlayPlan);
        RelativeLayout upgradePlanLayout = findViewById(R.id.root_layout_upgrade_plan);
        LinearLayout planDescription = findViewById(R.id.layout_upgrade_plan_description_and_button);
        TextView upgradeTitle = findViewById(R.id.upgradeplan_label_menu);
        TextView upgradeDescription = findViewById(R.id.text_view_upgrade_plan_description);
        Button upgradeBtn = findViewById(R.id.upgradeplan_btn_menu);
        upgradePlanLayout.setBackgroundColor(colorId);
        planDescription.setBackgroundColor(colorId);
        upgradeTitle.setBackgroundColor(colorId);
        upgradeDescription.setBackgroundColor(colorId);
        upgradeBtn.setTextColor(getContext().getResources().getColor(R.color.txt_btn_pro_plan));
    }

    /**
     * Shows a preview file that is already on disk; the spinner stands in while loading and the
     * alert icon replaces it on error.
     */
    private void loadPreviewImage(final File previewImage) {

        GlideWith.with(getContext())
                .load(previewImage)
                .placeholder(AppUtils.createLoadingSpinner(getContext()))
                .error(BitmapDecoder.loadDrawable(getContext(), R.drawable.alert_circle))
                .listener(new GlideOverlayLoadListener(this))
                .into(imageViewOverlay);
    }

    private void showLimitedContent(PlanTier overlayPlan) {
        showLimitedLayout();
        showUpgradeBanner(overlayPlan);
    }

    /**
     * The resource text holds a "%1$s" slot and $start_color$/$end_color$ markers. For PRO the
     * slot becomes "PRO/CLUB" and HeaderMsg is re-read so indexes match the replaced text. "PRO"
     * is colored from 13 (marker length) + 1 characters past the start marker, and "CLUB" from one
     * space plus its length before the end marker. For CLUB the span covers the start marker up to
     * the end marker.
     */
    @NonNull
    private SpannableStringBuilder buildLimitedHeader(PlanTier overlayPlan) {
        String HeaderMsg = getContext().getResources().getString(R.string.preview_header_if_limited_content);
        SpannableStringBuilder ssbLimitedHeader = new SpannableStringBuilder(HeaderMsg);
        // A literal search for the placeholder text, not format handling.
        int indexStartLimited = ssbLimitedHeader.toString().indexOf("%1$s");
        int indexEndLimited = ssbLimitedHeader.toString().indexOf("%1$s") + "%1$s".length();
        switch (overlayPlan) {
            case PRO:
                ssbLimitedHeader.replace(indexStartLimited, indexEndLimited, PlanTier.PRO.name() + "/" + PlanTier.CLUB.name());
                HeaderMsg = ssbLimitedHeader.toString();
                ssbLimitedHeader.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.blue_call_to_action))
                        , HeaderMsg.indexOf("$start_color$") + 13 + 1  //Pula $start_color$ e o caractere seguinte
                        , HeaderMsg.indexOf("$start_color$") + 13 + 1 + PlanTier.PRO.name().length()
                        , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssbLimitedHeader.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.padrao))
                        , HeaderMsg.indexOf("$end_color$") - 1 - PlanTier.CLUB.name().length() //Volta tamanho do PlanTier CLUB name mais espaço em branco que entraria antes de $end_color$
                        , HeaderMsg.indexOf("$end_color$")
                        , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case CLUB:
                ssbLimitedHeader.replace(indexStartLimited, indexEndLimited, PlanTier.CLUB.name());
                ssbLimitedHeader.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.padrao))
                        , HeaderMsg.indexOf("$start_color$")
                        , HeaderMsg.indexOf("$end_color$")
                        , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;

        }
        // Markers are removed only after spans are set; the builder shifts spans with the deleted
        // text, so colors stay on the plan names. The end marker is searched again after the first
        // deletion because its position moved.
        ssbLimitedHeader.delete(ssbLimitedHeader.toString().indexOf("$start_color$"), ssbLimitedHeader.toString().indexOf("$start_color$") + "$start_color$".length());
        ssbLimitedHeader.delete(ssbLimitedHeader.toString().indexOf("$end_color$"), ssbLimitedHeader.toString().indexOf("$end_color$") + "$end_color$".length());
        return ssbLimitedHeader;
    }

    /**
     * Loads the preview straight from its URL, trimmed of surrounding spaces, with no local
     * download and no part counted.
     */
    private void loadImagePreview() {
        imageViewOverlay.setVisibility(View.VISIBLE);
        imageViewOverlay.setAlpha(dto.getMaxAlpha());
        loadingPreview.setVisibility(View.VISIBLE);
        GlideWith.with(getContext())

                .load(dto.getLinkPreview().trim())
                .placeholder(AppUtils.createLoadingSpinner(getContext()))
                .error(BitmapDecoder.loadDrawable(getContext(), R.drawable.alert_circle))
                .listener(new GlideFallbackLoadListener(this))
                .into(imageViewOverlay);
    }

    /**
     * The overlay stays hidden while loading. A stored record of the current version supplies a
     * local preview file; otherwise the preview is downloaded to the PREVIEW folder and onSuccess
     * displays it and counts it.
     */
    private void loadGifPreview() {
        imageViewOverlay.setAlpha(dto.getMaxAlpha());
        imageViewOverlay.setVisibility(View.INVISIBLE);
        loadingPreview.setVisibility(View.VISIBLE);
        File previewCacheDir = dto.getPrivateFolder(getContext(), Overlay.OverlayFolder.PREVIEW);
        String previewExt = dto.getLinkPreview().substring(dto.getLinkPreview().lastIndexOf("."));

        if (overlayBean != null && overlayBean.getOrder() == dto.getVersion()) {
            loadPreviewImage(new File(overlayBean.getPreviewUri().getPath()));
        } else {
            previewDownloader = new DownloadTask(new File(previewCacheDir, "preview" + previewExt));
            previewDownloader.setCallback(this, DownloadPart.PREVIEW);
            previewDownloader.execute(new String[]{dto.getLinkPreview()});
        }
    }

    /**
     * Same version check as loadGifPreview, but the preview file goes to frame extraction,
     * directly when local or from onSuccess after download.
     */
    private void loadVideoPreview() {
        File previewCacheDir = dto.getPrivateFolder(getContext(), Overlay.OverlayFolder.PREVIEW);
        String previewExt = dto.getLinkPreview().substring(dto.getLinkPreview().lastIndexOf("."));
        if (overlayBean != null && overlayBean.getOrder() == dto.getVersion()) {
            loadingPreview.setVisibility(View.INVISIBLE);
            imageViewOverlay.setVisibility(View.VISIBLE);
            processPreviewVideo(new File(overlayBean.getPreviewUri().getPath()));
        } else {
            loadingPreview.setVisibility(View.VISIBLE);
            imageViewOverlay.setVisibility(View.INVISIBLE);
            previewDownloader = new DownloadTask(new File(previewCacheDir, "preview" + previewExt));
            previewDownloader.setCallback(this, DownloadPart.PREVIEW);
            previewDownloader.execute(new String[]{dto.getLinkPreview()});
        }
    }

    /**
     * Re-anchors the images' bottom to the top of the upgrade box with margin 0 so the preview
     * sits above the box instead of where the hidden buttons were.
     */
    private void showLimitedLayout() {
        // Esconde cabeçalho comum
        txtPreviewHeader.setVisibility(View.GONE);
        txtTipsOverlayPopup.setVisibility(View.GONE);
        btnConfirmAddOvl.setVisibility(View.GONE);
        btnCancelAddOvl.setVisibility(View.GONE);

        // Configura cabeçalho de conteúdo limitado, altera o layout preview e exibe box upgrade
        ConstraintLayout mainLayout = findViewById(R.id.layout_main_content_overlay_preview);
        RelativeLayout imagesLayout = findViewById(R.id.layout_images_preview_overlay);
        RelativeLayout boxUpgradeLayout = findViewById(R.id.layout_box_upgrade_plan);
        AppUtils.connectConstraint(mainLayout, imagesLayout, ConstraintSet.BOTTOM, boxUpgradeLayout, ConstraintSet.TOP, 0);

        txtPreviewLimitedHeader.setVisibility(View.VISIBLE);
        boxUpgradeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The callback gets the record before the dialog closes, and dismiss also stops the frame
     * timer.
     */
    final void finishWithOverlay() {
        callback.onOverlaySaved(overlayBean);
        dismiss();
    }

    /**
     * Fixed folder shared by processPreviewVideo as output and startFrameAnimation as input.
     */
    private File getPreviewCacheDir() {
        return new File(getContext().getCacheDir(), "previewVideoOverlay");
    }

    /**
     * Builds, for example, "Name: $start_name$Sunset$end_name$ | Code: $start_code$A12$end_code$".
     * Each span runs from a start marker to its end marker, so it covers the marker plus the
     * value. Deleting the markers afterwards shrinks each span to just the value, colored and
     * bold.
     */
    @NonNull
    private SpannableStringBuilder buildOverlayInfoText() {
        String nomeUpperCase = getContext().getString(R.string.name);
        String codeUpperCase = getContext().getString(R.string.code);

        String overlayMsgName = nomeUpperCase + ": $start_name$" + dto.getName() + "$end_name$" + " | " + codeUpperCase + ": $start_code$" + dto.getCode() + "$end_code$";
        SpannableStringBuilder ssbOverlayName = new SpannableStringBuilder(overlayMsgName);
        ssbOverlayName.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.padrao))
                , overlayMsgName.indexOf("$start_name$")
                , overlayMsgName.indexOf("$end_name$")
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssbOverlayName.setSpan(new StyleSpan(Typeface.BOLD)
                , overlayMsgName.indexOf("$start_name$")
                , overlayMsgName.indexOf("$end_name$")
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssbOverlayName.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.padrao))
                , overlayMsgName.indexOf("$start_code$")
                , overlayMsgName.indexOf("$end_code$")
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssbOverlayName.setSpan(new StyleSpan(Typeface.BOLD)
                , overlayMsgName.indexOf("$start_code$")
                , overlayMsgName.indexOf("$end_code$")
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Each delete re-reads the current text because earlier deletions moved later markers.
        ssbOverlayName.delete(ssbOverlayName.toString().indexOf("$start_name$"), ssbOverlayName.toString().indexOf("$start_name$") + "$start_name$".length());
        ssbOverlayName.delete(ssbOverlayName.toString().indexOf("$end_name$"), ssbOverlayName.toString().indexOf("$end_name$") + "$end_name$".length());

        ssbOverlayName.delete(ssbOverlayName.toString().indexOf("$start_code$"), ssbOverlayName.toString().indexOf("$start_code$") + "$start_code$".length());
        ssbOverlayName.delete(ssbOverlayName.toString().indexOf("$end_code$"), ssbOverlayName.toString().indexOf("$end_code$") + "$end_code$".length());
        return ssbOverlayName;
    }

    /**
     * Full screen and not cancellable by touch outside; the back key is routed to cancelDownloads
     * by onBackPressed. Bar max 100 matches the percentage updateProgress sets.
     */
    private void setupViews() {
        controller = new BitmapCache();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        loadingPreview.setVisibility(View.INVISIBLE);
        loadingPreview.setIndeterminate(true);

        progressDownloadOverlay.setVisibility(View.INVISIBLE);
        progressDownloadOverlay.setMax(100);
        progressDownloadOverlay.setIndeterminate(false);

        btnConfirmAddOvl.setEnabled(true);
    }

    private void addImageOverlay() {
        finishWithOverlay();
    }

    /**
     * Frames already present in ZIP_MAIN mean the record can be returned at once; otherwise frames
     * are rebuilt from the file at the record's thumb URI at the overlay's fps and time, with the
     * bar shown.
     */
    private void addVideoOverlay() {
        File mainDir = dto.getPrivateFolder(getContext(), Overlay.OverlayFolder.ZIP_MAIN);
        if (mainDir.listFiles().length > 0) {
            finishWithOverlay();
        } else {
            PreviewOverlayDownloadListener downloadListener = new PreviewOverlayDownloadListener(this);
            File videoInput = new File(overlayBean.getThumbUri().getPath());
            FfmpegConverter converter = new FfmpegConverter(getContext(), videoInput, mainDir, dto.getVideoFPS(), dto.getVideoTime(), downloadListener);
            loadingPreview.setVisibility(View.INVISIBLE);
            progressDownloadOverlay.setVisibility(View.VISIBLE);
            converter.convert();
        }
    }

    /**
     * Mean of the three parts; for a video, downloads weigh 3/4 and decompression 1/4. Example:
     * main 1, thumb 1, preview 0.5 give 0.8333; with decompression 0.2 a video shows (2.5 + 0.2) /
     * 4 = 0.675, so the bar is set to 67.
     */
    final void updateProgress() {
        totalProgress = (thumbProgress + previewProgress + mainProgress) / 3;
        float finalProgress = totalProgress;
        if (dto.isVideo()) {
            finalProgress = (totalProgress * 3 + videoDecompressProgress) / 4;
        }
        Log.i("INFO", "progressDownload: " + totalProgress + " progressDescompactVideo: " + videoDecompressProgress);
        progressDownloadOverlay.setProgress((int) (finalProgress * 100));
        Log.i("INFO", "PROGRESS DOWNLOAD " + dto.getName() + " TOTAL: " + finalProgress * 100 + "%");
    }

    /**
     * Duration falls back to 2000 ms when the video time is 0 or less. The interval equals
     * duration / frames: 30 frames over 2000 ms is 15 fps, so 1000 / 15 = 66.67, cut to 66 ms. A
     * missing or empty frame folder only reports an error and starts no timer; any previous timer
     * is cancelled first in every case.
     */
    final void startFrameAnimation() {
        loadingPreview.setVisibility(View.INVISIBLE);
        File folder = getPreviewCacheDir();
        int duration = dto.getVideoTime() <= 0 ? 2000 : dto.getVideoTime();
        if (frameTimer != null) frameTimer.cancel();
        if (!folder.exists() || folder.listFiles().length == 0) {
            Toast.makeText(getContext(), R.string.error_load_overlay, Toast.LENGTH_LONG).show();
            Crashlytics.logException(new Exception("OverlayWithoutFrames: " + dto.getCode()));
        } else {
            int nFrames = folder.listFiles().length;
            long interval = (long) (1000 / (((float) nFrames * 1000) / duration));
            frameTimer = new PreviewFrameTimer(this, duration, interval
                    , duration, interval
                    , folder);
            frameTimer.start();
        }
    }

    /**
     * Synchronized so concurrent callbacks cannot save twice; below 3 successes, or for a video
     * before videoReady, it does nothing.
     */
    final synchronized void checkAndSaveOverlay() {
        if (downloadCount >= 3 && (!dto.isVideo() || videoReady)) {
            OverlayDao dao = OverlayDao.getInstance();
            int w, h, duration = 0;
            if (dto.isVideo()) {
                // Video size comes from the first file listed among the extracted frames, and
                // duration from the frame count: 45 frames at 15 fps gives 45 * 1000 / 15 = 3000
                // ms, integer division.
                File mainFolder = dto.getPrivateFolder(getContext(), Overlay.OverlayFolder.ZIP_MAIN);
                File firstVideoFrame = mainFolder.listFiles()[0];
                BitmapFactory.Options options;
                try {
                    options = BitmapDecoder.decodeBounds(firstVideoFrame);
                } catch (Exception e) {
                    // A decode failure closes the dialog through onLoadError and saves nothing.
                    onLoadError(e);
                    return;
                }
                int originalDuration = dto.getVideoTime();
                w = options.outWidth;
                h = options.outHeight;
                duration = (mainFolder.list().length * 1000) / dto.getVideoFPS();
                // A mismatch with the stated time is only reported; the calculated duration is
                // what gets stored.
                if (duration != originalDuration) {
                    Crashlytics.setString("OVERLAY", dto.getCode());
                    Crashlytics.setInt("TIME_FIXED", duration);
                    Crashlytics.log("TempoOverlay:" + originalDuration);
                    Crashlytics.log("TempoCalculado:" + duration);
                    Crashlytics.logException(new Exception("OverlayTimeOfBounds"));
                }
            } else {
                BitmapFactory.Options options;
                try {
                    options = BitmapDecoder.decodeBounds(new File(mainUri.getPath()));
                } catch (Exception e) {
                    onLoadError(e);
                    return;
                }
                w = options.outWidth;
                h = options.outHeight;
            }

            // No stored record: one is built by the type's factory with id -1L and inserted. A
            // stale version updates the stored record in place. A current version writes nothing
            // and only finishes.
            if (overlayBean == null) {
                switch (dto.getOverlayTypeEnum()) {
                    case Imagem:
                        overlayBean = Overlay.createImage(-1L
                                , dto.getCode()
                                , dto.getName()
                                , w
                                , h
                                , dto.getMaxAlpha()
                                , thumbUri
                                , previewUri
                                , mainUri
                                , dto.getPlanEnum()
                                , dto.getVersion());
                        break;
                    case Video:
                        overlayBean = Overlay.createVideo(-1L
                                , dto.getCode()
                                , dto.getName()
                                , w
                                , h
                                , dto.getMaxAlpha()
                                , dto.getChromaKey()
                                , dto.getSimilarity()
                                , dto.getBlend()
                                , thumbUri
                                , previewUri
                                , mainUri
                                , duration
                                , dto.getVideoFPS()
                                , dto.getPlanEnum()
                                , dto.getVersion());
                        break;
                    case Gif:
                        overlayBean = Overlay.createGif(-1L
                                , dto.getCode()
                                , dto.getName()
                                , w
                                , h
                                , dto.getMaxAlpha()
                                , thumbUri
                                , previewUri
                                , mainUri
                                , dto.getPlanEnum()
                                , dto.getVersion());
                        break;
                }
                dao.insert(overlayBean);
            } else if (overlayBean.getOrder() != dto.getVersion()) {
                overlayBean.setLabel(dto.getName());
                overlayBean.setLicense(dto.getPlanEnum());
                overlayBean.setOrder(dto.getVersion());
                if (dto.getOverlayTypeEnum() == Overlay.OverlayType.Video) {
                    overlayBean.setMediaPath(dto.getChromaKey());
                    overlayBean.setPositionX(dto.getSimilarity());
                    overlayBean.setPositionY(dto.getBlend());
                    overlayBean.setDuration(duration);
                    overlayBean.setLayer(dto.getVideoFPS());
                }
                overlayBean.setWidth(w);
                overlayBean.setHeight((float) h);
                overlayBean.setMainUri(thumbUri);
                overlayBean.setPreviewUri(previewUri);
                overlayBean.setThumbUri(mainUri);
                overlayBean.setOpacity(dto.getMaxAlpha());
                dao.update(overlayBean);
            }
            // Clears the download state before handing the record to the callback and closing.
            progressDownloadOverlay.setVisibility(View.INVISIBLE);
            downloading = false;
            finishWithOverlay();
        }
    }

    /**
     * Returns a color int, not a resource id; any tier other than PRO and CLUB gets 0.
     */
    public int getPlanColor(PlanTier plan) {
        switch (plan) {
            case PRO:
                return getContext().getResources().getColor(R.color.blue_call_to_action);
            case CLUB:
                return getContext().getResources().getColor(R.color.padrao);
        }
        return 0;
    }

    /**
     * The flag is set before cancelling so any onFailure arriving afterwards stays silent. Each
     * task is cancelled only if it was created and is not already cancelled, then the dialog
     * closes.
     */
    public void cancelDownloads() {
        cancelled = true;
        if (mainDownloader != null && !mainDownloader.isCancelled())
            mainDownloader.cancel(true);
        if (previewDownloader != null && !previewDownloader.isCancelled())
            previewDownloader.cancel(true);
        if (thumbDownloader != null && !thumbDownloader.isCancelled())
            thumbDownloader.cancel(true);
        dismiss();
    }

    /**
     * Uses the same lock as onSuccess, onFailure and checkAndSaveOverlay, so progress fields never
     * change mid-save.
     */
    @Override
    public void onProgress(float progress, Object tag) {

        synchronized (this) {
            DownloadPart downloadPart = (DownloadPart) tag;
            switch (downloadPart) {
                case MAIN:
                    mainProgress = progress;
                    break;
                case PREVIEW:
                    previewProgress = progress;
                    break;
                case THUMB:
                    thumbProgress = progress;
                    break;
            }
            updateProgress();
        }
    }

    /**
     * Each part stores its URI; a video main file is converted to frames in ZIP_MAIN at the
     * overlay fps, and the preview is either turned into frames or shown directly.
     */
    @Override
    public void onSuccess(File mediaFile, Object tag) {
        synchronized (this) {
            DownloadPart downloadPart = (DownloadPart) tag;
            File zipDir = dto.getPrivateFolder(getContext(), Overlay.OverlayFolder.ZIP_MAIN);
            PreviewFfmpegProgressListener progressListener = new PreviewFfmpegProgressListener(this);
            switch (downloadPart) {
                case MAIN:
                    mainUri = Uri.fromFile(mediaFile);
                    if (dto.isVideo()) {
                        processingVideo = false;
                        FfmpegConverter converter = new FfmpegConverter(getContext()
                                , mediaFile
                                , zipDir
                                , dto.getVideoFPS()
                                , dto.getVideoTime()
                                , progressListener);
                        converter.convert();
                    }
                    break;
                case PREVIEW:
                    previewUri = Uri.fromFile(mediaFile);
                    if (dto.isVideo()) {
                        processPreviewVideo(mediaFile);
                    } else {
                        loadPreviewImage(mediaFile);
                    }
                    break;
                case THUMB:
                    thumbUri = Uri.fromFile(mediaFile);
                    break;
            }
            // Every success counts, so the third one triggers the save attempt; for a video
            // videoReady must also be set by then.
            downloadCount++;
            checkAndSaveOverlay();
        }
    }

    /**
     * Re-enables the add button so the user can retry; onLoadError closes the dialog unless
     * cancelDownloads already did.
     */
    @Override
    public void onFailure(String error, Object tag) {
        synchronized (this) {
            progressDownloadOverlay.setVisibility(View.INVISIBLE);
            btnConfirmAddOvl.setEnabled(true);
            if (!cancelled) onLoadError(new Exception("Erro no download: " + error));
        }
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Relies on the constructor's setImageBitmap, which leaves a BitmapDrawable in this view.
     */
    public Bitmap getProjectBitmap() {
        return ((BitmapDrawable) projectImageContainer.getDrawable()).getBitmap();
    }

    public OverlayCallback getCallback() {
        return callback;
    }

    /**
     * Stops the frame timer along with the dialog.
     */
    @Override
    public void dismiss() {
        if (frameTimer != null) frameTimer.cancel();
        super.dismiss();
    }

    public OverlayDTO getOverlayDto() {
        return dto;
    }

    /**
     * Without network the dialog closes before ever being shown. The record lookup must come
     * before the type switch because each preview loader compares its version. A type with no case
     * is shown without a preview.
     */
    public void openPreview() {
        if (!AppUtils.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), R.string.no_internet_error, Toast.LENGTH_LONG).show();
            cancelDownloads();
            return;
        }

        SpannableStringBuilder ssbOverlayName = buildOverlayInfoText();
        applyTipsText(ssbOverlayName);

        overlayBean = OverlayDao.getInstance().findByCodigo(dto.getCode());
        switch (dto.getOverlayTypeEnum()) {
            case Video:
                loadVideoPreview();
                show();
                break;
            case Gif:
                loadGifPreview();
                show();
                break;
            case Imagem:
                // The image preview is downloaded like the gif one: it is the third part that
                // checkAndSaveOverlay waits for, and onSuccess shows it for images.
                loadGifPreview();
                show();
                break;
            default:
                show();
                break;
        }
    }

    /**
     * Back routes through cancelDownloads so running tasks stop too.
     */
    @Override
    public void onBackPressed() {
        cancelDownloads();
    }

    /**
     * Disabled to block repeated taps; only onFailure turns it back on.
     */
    void onClickAddOverlay() {
        btnConfirmAddOvl.setEnabled(false);
        // A current record is added straight away; gif records are added like images.
        if (overlayBean != null && overlayBean.getOrder() == dto.getVersion()) {
            switch (overlayBean.getType()) {
                case Imagem:
                    addImageOverlay();
                    break;
                case Video:
                    addVideoOverlay();
                    break;
                case Gif:
                    addImageOverlay();
                    break;
            }
        } else {
            // No record, or a stale version: fetch main and thumb; the preview part was started by
            // openPreview.
            startDownloads(dto);
        }
    }

    /**
     * Both the cancel and close buttons cancel any running downloads and dismiss.
     */
    void onClickCancel() {
        cancelDownloads();
    }

    void onClickClose() {
        cancelDownloads();
    }

    /**
     * Releases the cache created in setupViews whenever the dialog stops.
     */
    @Override
    protected void onStop() {
        controller.clear();
        super.onStop();
    }

    /**
     * Request code 1 for CLUB and 2 for PRO, delivered to the host activity's onActivityResult;
     * other tiers start nothing.
     */
    public void startPaymentActivity() {
        PlanTier overlayPlanEnum = dto.getPlanEnum();
        Intent intent = new Intent(activity, PaymentActivity.class);
        switch (overlayPlanEnum) {
            case CLUB:
                activity.startActivityForResult(intent, 1);
                break;
            case PRO:
                activity.startActivityForResult(intent, 2);
                break;
        }
    }

    /**
     * Receives the stored or newly created record once adding completes.
     */
    public interface OverlayCallback {
        public void onOverlaySaved(Overlay overlay);
    }
}
