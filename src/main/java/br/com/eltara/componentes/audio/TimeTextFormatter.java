/*
 * Labels range bar values as durations by passing each value through AppUtils.formatDuration.
 */
package br.com.eltara.componentes.audio;

import br.com.eltara.componentes.ui.RangeSeekProgressBar;
import br.com.eltara.util.AppUtils;

class TimeTextFormatter implements RangeSeekProgressBar.OnTextChangeListener<Integer> {

    final AudioPlayer player;

    TimeTextFormatter(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public String formatLabel(Integer i) {
        return AppUtils.formatDuration(i);
    }
}
