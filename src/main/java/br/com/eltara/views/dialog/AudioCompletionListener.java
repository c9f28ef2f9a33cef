/*
 * On playback completion, shows the project thumbnail again in the dialog's image view and pauses
 * the player, using the views and player held by the dialog.
 */
package br.com.eltara.views.dialog;

import android.media.MediaPlayer;

import br.com.eltara.GlideWith;
import br.com.eltara.util.AppUtils;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
  final PreviewAudioDialog dialog;

  AudioCompletionListener(PreviewAudioDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    GlideWith.with(dialog.getContext())
        .load(dialog.thumbnail)
        .placeholder(AppUtils.createLoadingSpinner(dialog.getContext()))
        .into(dialog.ivProjectImage);

    dialog.mediaPlayer.pause();

    // Loading into the same image view again replaces the spinner request with one that has no
    // placeholder.
    GlideWith.with(dialog.getContext())
        .load(dialog.thumbnail)
        .into(dialog.ivProjectImage);
  }
}
