/*
 * Callback through which a chosen AudioDTO is handed to its listener.
 */
package br.com.eltara.adapters;

import br.com.eltara.models.AudioDTO;

public interface AudioSelectListener {
    void onAudioSelected(AudioDTO audioDTO);
}
