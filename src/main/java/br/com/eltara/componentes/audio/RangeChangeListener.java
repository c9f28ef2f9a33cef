/*
 * Keeps the player's selected range in step with the range bar and restarts playback each time a
 * drag ends.
 */
package br.com.eltara.componentes.audio;

import br.com.eltara.componentes.ui.RangeSeekProgressBar;

class RangeChangeListener implements RangeSeekProgressBar.OnRangeSeekBarChangeListener<Integer> {

    final AudioPlayer player;

    RangeChangeListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onValuesChanged(RangeSeekProgressBar<Integer> bar, Integer minValue, Integer maxValue) {
        player.selectedMin = minValue;
        player.selectedMax = maxValue;
    }

    @Override
    public void onValuesChangedFinal(RangeSeekProgressBar<Integer> bar, Integer min, Integer max, boolean minChange) {
        // Moving the start plays from the new start, and moving the end plays from near it. For
        // example, with a range of 1000–3500, max minus 3000 is 500, which is below 1000, so
        // playback starts at 1000.
        if (minChange) {
            player.seekBar.setProgress(min);
        } else {
            // start playback 3 seconds before the end of the range, but not before its start
            player.seekBar.setProgress(max - 3000 < min ? min : max - 3000);
        }
        if(player.listener != null) {
            player.listener.onRangeChanged(min,max);
        }
        // play() seeks to the progress that was just set.
        player.play();
    }
}
