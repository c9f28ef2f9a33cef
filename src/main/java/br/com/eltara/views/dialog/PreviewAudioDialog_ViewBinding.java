/*
 * Binds the views of a PreviewAudioDialog layout to the dialog's fields and wires click listeners,
 * using the ButterKnife Unbinder contract. The constructor looks up each view by id under a source
 * root and assigns it to a field on the dialog. It also attaches a listener object to six
 * clickable views and keeps those views in private fields. unbind reverses this once: it clears
 * the dialog's view fields, detaches the listeners, and marks the binding as spent by nulling
 * target.
 */
package br.com.eltara.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.eltara.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PreviewAudioDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value is how a second unbind call is detected and rejected.
     */
    private PreviewAudioDialog target;

    /**
     * Held only so unbind can detach their click listeners; the upgrade and close views appear in
     * no dialog field, so these are the sole references to them here.
     */
    private View viewCancelAddAudio;
    private View viewConfirmAddAudio;
    private View viewAudioPlayerStop;
    private View viewAudioPlayerPlay;
    private View viewUpgradePlan;
    private View viewClosePopup;

    /**
     * Must run on the UI thread; source is the root the ids are searched under. Every lookup is a
     * required one, so a layout missing any of these ids makes construction fail with the quoted
     * description in the error message.
     */
    @UiThread
    public PreviewAudioDialog_ViewBinding(final PreviewAudioDialog target, View source) {
        this.target = target;

        // Reused as a holder for each clickable view, so the same View can be cast for the field,
        // stored for unbind and given a listener.
        View view;
        target.progressPreviewAudio = Utils.findRequiredViewAsType(source, R.id.progressPreviewAudio, "field 'progressPreviewAudio'", ProgressBar.class);
        target.loadingPreview = Utils.findRequiredViewAsType(source, R.id.loading_preview, "field 'loadingPreview'", ProgressBar.class);
        target.txtTipsAudioPopup = Utils.findRequiredViewAsType(source, R.id.tips_audio_preview_popup, "field 'txtTipsAudioPopup'", TextView.class);
        target.txtPreviewHeader = Utils.findRequiredViewAsType(source, R.id.title_popup_audio_preview, "field 'txtPreviewHeader'", TextView.class);
        target.txtPreviewLimitedHeader = Utils.findRequiredViewAsType(source, R.id.title_popup_audio_when_needs_upgrade, "field 'txtPreviewLimitedHeader'", TextView.class);
        // Clickable views are found and cast in two steps rather than with findRequiredViewAsType,
        // because the uncast View is also what gets stored and given a listener; the description
        // names both the field and the method for error messages.
        view = Utils.findRequiredView(source, R.id.confirm_add_audio, "field 'btnConfirmAddOvl' and method 'onClickAddAudio'");
        target.btnConfirmAddOvl = Utils.castView(view, R.id.confirm_add_audio, "field 'btnConfirmAddOvl'", Button.class);
        viewConfirmAddAudio = view;
        // Each listener is built with this binding and the dialog, so the view keeps both
        // reachable until unbind removes the listener.
        view.setOnClickListener(new PreviewAudioAddListener(this, target));
        view = Utils.findRequiredView(source, R.id.cancel_add_audio, "field 'btnCancelAddOvl' and method 'onClickCancel'");
        target.btnCancelAddOvl = Utils.castView(view, R.id.cancel_add_audio, "field 'btnCancelAddOvl'", Button.class);
        viewCancelAddAudio = view;
        view.setOnClickListener(new PreviewAudioCancelListener(this, target));
        target.rlPreviewAudioThumbContainer = Utils.findRequiredViewAsType(source, R.id.layout_images_preview_audio, "field 'rlPreviewAudioThumbContainer'", RelativeLayout.class);
        target.rvAudioPlayerContainer = Utils.findRequiredViewAsType(source, R.id.rv_audio_player_container, "field 'rvAudioPlayerContainer'", RelativeLayout.class);
        target.rlUpgradePlanBox = Utils.findRequiredViewAsType(source, R.id.layout_box_upgrade_plan, "field 'rlUpgradePlanBox'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.audioPlayerPlay, "field 'ivAudioPlayerPlay' and method 'playOrPauseAudio'");
        target.ivAudioPlayerPlay = Utils.castView(view, R.id.audioPlayerPlay, "field 'ivAudioPlayerPlay'", ImageView.class);
        viewAudioPlayerPlay = view;
        view.setOnClickListener(new PreviewAudioPlayPauseListener(this, target));
        view = Utils.findRequiredView(source, R.id.audioPlayerStop, "field 'ivAudioPlayerPause' and method 'onClickStop'");
        target.ivAudioPlayerPause = Utils.castView(view, R.id.audioPlayerStop, "field 'ivAudioPlayerPause'", ImageView.class);
        viewAudioPlayerStop = view;
        view.setOnClickListener(new PreviewAudioStopListener(this, target));
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBarTimePlayer, "field 'seekBar'", SeekBar.class);
        target.tvTempoTotal = Utils.findRequiredViewAsType(source, R.id.txAudioTempoTotal, "field 'tvTempoTotal'", TextView.class);
        target.tvTempoAtual = Utils.findRequiredViewAsType(source, R.id.txAudioTempoAtual, "field 'tvTempoAtual'", TextView.class);
        target.tvAudioTitle = Utils.findRequiredViewAsType(source, R.id.tv_audio_title, "field 'tvAudioTitle'", TextView.class);
        target.ivProjectImage = Utils.findRequiredViewAsType(source, R.id.image_project_container_audio_preview_popup, "field 'ivProjectImage'", ImageView.class);
        // No field is bound here, only a listener, so a type cast is not needed and the view is
        // kept just for later detaching.
        view = Utils.findRequiredView(source, R.id.upgradeplan_btn_menu, "method 'startPaymentActivity'");
        viewUpgradePlan = view;
        view.setOnClickListener(new StartPaymentClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.close_popup_audio_preview, "method 'onClickClose'");
        viewClosePopup = view;
        view.setOnClickListener(new CloseClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local and nulling the field before the clearing work means a second
        // call throws at once, even if this call fails partway.
        PreviewAudioDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the dialog's references to every bound view; after this, code in the dialog that
        // reads these fields gets null.
        target.progressPreviewAudio = null;
        target.loadingPreview = null;
        target.txtTipsAudioPopup = null;
        target.txtPreviewHeader = null;
        target.txtPreviewLimitedHeader = null;
        target.btnConfirmAddOvl = null;
        target.btnCancelAddOvl = null;
        target.rlPreviewAudioThumbContainer = null;
        target.rvAudioPlayerContainer = null;
        target.rlUpgradePlanBox = null;
        target.ivAudioPlayerPlay = null;
        target.ivAudioPlayerPause = null;
        target.seekBar = null;
        target.tvTempoTotal = null;
        target.tvTempoAtual = null;
        target.tvAudioTitle = null;
        target.ivProjectImage = null;

        // Removing each listener breaks the link from the view back to this binding and the
        // dialog, and the stored view reference is then cleared as well.
        viewConfirmAddAudio.setOnClickListener(null);
        viewConfirmAddAudio = null;
        viewCancelAddAudio.setOnClickListener(null);
        viewCancelAddAudio = null;
        viewAudioPlayerPlay.setOnClickListener(null);
        viewAudioPlayerPlay = null;
        viewAudioPlayerStop.setOnClickListener(null);
        viewAudioPlayerStop = null;
        viewUpgradePlan.setOnClickListener(null);
        viewUpgradePlan = null;
        viewClosePopup.setOnClickListener(null);
        viewClosePopup = null;
    }
}
