/*
 * Shows a transparent, full-screen dialog that cannot be cancelled, previewing an overlay and
 * asking the user to confirm its deletion. showOverlay checks the network, stores the overlay, and
 * builds a bold, colored "name: label | code: folder" line. It then sets the image alpha from the
 * overlay's opacity and loads a preview by type: Glide with the thumbnail for images, Glide with
 * the main URI for GIFs, and a frame countdown timer for videos. Confirming disables the button,
 * passes the overlay to the OnDeleteListener and dismisses. dismiss stops any running timer, and
 * onStop clears the bitmap cache.
 */
package br.com.eltara.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.eltara.R;
import br.com.eltara.GlideWith;
import br.com.eltara.util.AppUtils;

import app.media.BitmapDecoder;

import butterknife.ButterKnife;

import com.talranix.eltara.core.beans.Overlay;
import com.talranix.eltara.core.beans.OverlayProjeto;
import com.talranix.eltara.core.controllers.BitmapCache;

import java.io.File;

public class DeleteOverlayDialog extends Dialog {

  TextView overlayIdLabel;
  Button btnConfirmDelete;
  ImageView imageViewOverlay;
  BitmapCache controller;

  private CountDownTimer timer;
  private OnDeleteListener listener;
  private OverlayProjeto overlay;

  public DeleteOverlayDialog(Context context, OnDeleteListener consumer) {
    super(context);
    this.listener = consumer;
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    // With a transparent window background, only the layout's own drawables are visible behind the
    // content.
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    setContentView(R.layout.overlay_delete_popup);
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    ButterKnife.bind(this);
    btnConfirmDelete.setEnabled(true);
    // Each dialog gets its own cache, which onStop clears.
    controller = new BitmapCache();
  }

  /**
   * Reads this.overlay, so it only works after showOverlay has assigned it. GIFs load the main
   * URI, while images load the thumbnail.
   */
  private void loadGifOverlay() {
    GlideWith.with(getContext())
        .load(overlay.getOverlay().getMainUri())
        .placeholder(AppUtils.createLoadingSpinner(getContext()))
        .error(BitmapDecoder.getDrawable(getContext(), R.drawable.alert_circle))
        .listener(new DeleteOverlayImageFallbackListener(this))
        .into(imageViewOverlay);
  }

  private void loadImageOverlay() {
    GlideWith.with(getContext())
        .load(overlay.getOverlay().getThumbUri())
        .placeholder(AppUtils.createLoadingSpinner(getContext()))
        .error(BitmapDecoder.getDrawable(getContext(), R.drawable.alert_circle))
        .listener(new DeleteOverlayImageLoadListener(this))
        .into(imageViewOverlay);
  }

  private void startVideoPreview() {
    startFrameTimer();
  }

  /**
   * The frame length is 1000 divided by getLayer(), truncated: 25 gives 40 ms and 30 gives 33 ms.
   * A zero gives Infinity, which the long cast turns into Long.MAX_VALUE.
   */
  final void startFrameTimer() {
    Overlay overlay = this.overlay.getOverlay();
    File videoFile = overlay.getFolder(getContext(), Overlay.OverlayFolder.ZIP_MAIN);
    int videoTotalTimeMs = overlay.getDuration();
    long frameDuration = (long) (1000.0f / overlay.getLayer());
    // Cancels any earlier timer so that only one runs when this method is called again.
    if (timer != null) {
      timer.cancel();
    }
    // The total duration is passed both as the countdown length and as the duration argument, and
    // the frame length both as the tick interval and as the frame interval.
    timer =
        new OverlayPreviewTimer(this, videoTotalTimeMs, frameDuration, videoTotalTimeMs,
            frameDuration, overlay, videoFile);
    timer.start();
  }

  public void closePopup() {
    dismiss();
  }

  public void showOverlay(OverlayProjeto overlay) {
    // Without a network, the overlay is not stored and show() is never reached. Only the toast
    // appears.
    if (!AppUtils.isNetworkAvailable(getContext())) {
      Toast.makeText(getContext(), R.string.no_internet_error, Toast.LENGTH_LONG).show();
      closePopup();
      return;
    }
    this.overlay = overlay;
    String name = getContext().getString(R.string.name);
    String code = getContext().getString(R.string.code);
    Overlay dto = overlay.getOverlay();
    // With label "Sun" and folder name "x1", this produces "Name: $start_name$Sun$end_name$ |
    // Code: $start_code$x1$end_code$", using the localized words.
    String textInformation =
        name + ": $start_name$" + dto.getLabel() + "$end_name$ | " + code + ": $start_code$" + dto
            .getFolderName() + "$end_code$";

    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(textInformation);

    // Highlights the name and code between their markers, then removes the markers.
    stringBuilder.setSpan(
        new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.padrao)),
        textInformation.indexOf("$start_name$"), textInformation.indexOf("$end_name$"),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // Each span begins at the start marker itself, so it first covers the marker plus the value.
    // Deleting the marker later shrinks the span to exactly the value. The offsets come from
    // textInformation, which is valid because nothing has been deleted yet.
    stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), textInformation.indexOf("$start_name$"),
        textInformation.indexOf("$end_name$"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    stringBuilder.setSpan(
        new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.padrao)),
        textInformation.indexOf("$start_code$"), textInformation.indexOf("$end_code$"),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), textInformation.indexOf("$start_code$"),
        textInformation.indexOf("$end_code$"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    // Every delete searches the current text again, because earlier deletions move later markers.
    // For example, removing the 12-character "$start_name$" pulls "$end_name$" 12 positions left.
    stringBuilder.delete(stringBuilder.toString().indexOf("$start_name$"),
        stringBuilder.toString().indexOf("$start_name$") + "$start_name$".length());
    stringBuilder.delete(stringBuilder.toString().indexOf("$end_name$"),
        stringBuilder.toString().indexOf("$end_name$") + "$end_name$".length());

    stringBuilder.delete(stringBuilder.toString().indexOf("$start_code$"),
        stringBuilder.toString().indexOf("$start_code$") + "$start_code$".length());

    stringBuilder.delete(stringBuilder.toString().indexOf("$end_code$"),
        stringBuilder.toString().indexOf("$end_code$") + "$end_code$".length());

    overlayIdLabel.setText(stringBuilder);

    // The opacity is applied before loading, so the preview appears at that alpha from its first
    // frame.
    imageViewOverlay.setAlpha(overlay.getOverlay().getOpacity());

    // Types not listed here load no preview, but the dialog still shows with the label.
    switch (dto.getType()) {
      case Imagem:
        loadImageOverlay();
        break;
      case Video:
        startVideoPreview();
        break;
      case Gif:
        loadGifOverlay();
        break;
      default:
        break;
    }
    show();
  }

  @Override
  public void dismiss() {
    // The timer exists only after a video preview. Cancelling it stops frame ticks once the dialog
    // is gone.
    if (timer != null) {
      timer.cancel();
    }
    super.dismiss();
  }

  void onClickCancel() {
    closePopup();
  }

  void onClickClose() {
    closePopup();
  }

  void onClickDeleteOverlay() {
    // The button is disabled before the listener runs, so a second tap cannot confirm twice. A new
    // dialog starts enabled again through its constructor.
    btnConfirmDelete.setEnabled(false);
    listener.onConfirmDelete(overlay);
    dismiss();
  }

  @Override
  protected void onStop() {
    // Releases whatever the per-dialog cache holds each time the dialog stops.
    controller.clear();
    super.onStop();
  }

  public interface OnDeleteListener {
    void onConfirmDelete(OverlayProjeto overlayProjeto);
  }
}
