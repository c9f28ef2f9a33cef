/*
 * Adapts the embedded AudioPlayer's events for AudioSelectToolView. Close slides the panel out,
 * and a range change reports the selected audio with its new bounds. Remove drops the selection
 * and sends onClosed, while config stops the preview and sends onCleared.
 */
package br.com.eltara.componentes.audio;

import br.com.eltara.util.AppUtils;

class SelectionPlayerListener implements AudioPlayer.AudioPlayerListener {

    final AudioSelectToolView view;

    SelectionPlayerListener(AudioSelectToolView view) {
        this.view = view;
    }

    @Override
    public void onClose() {
        AppUtils.slideOutView(view);
    }

    @Override
    public void onRangeChanged(int start, int end) {
        if(view.listener != null) {
            view.listener.onAudioSelected(view.selectedAudio, start, end);
        }
    }

    @Override
    public void onRemove() {
        // Dropping the selection first makes refreshView swap back to the select prompt.
        view.selectedAudio = null;
        view.refreshView();
        view.audioPlayer.stop();
        if(view.listener != null) {
            view.listener.onClosed();
        }
    }

    @Override
    public void onConfig() {
        view.audioPlayer.stop();
        if(view.listener != null){
            view.listener.onCleared();
        }
    }
}
