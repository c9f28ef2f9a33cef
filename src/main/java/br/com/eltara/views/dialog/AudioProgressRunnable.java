/*
 * Runnable wrapper that calls the dialog's updateProgress, so a Handler can schedule progress
 * refreshes.
 */
package br.com.eltara.views.dialog;

class AudioProgressRunnable implements Runnable {
  final PreviewAudioDialog dialog;

  AudioProgressRunnable(PreviewAudioDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    dialog.updateProgress();
  }
}
