/*
 * Relays the audio picker's outcomes to the editor: it switches the audio button icon on or off
 * and forwards the chosen track and trim range to the tool listener.
 */
package br.com.eltara.app;

import br.com.eltara.R;
import br.com.eltara.componentes.audio.AudioSelectToolView;

import com.talranix.eltara.core.beans.Audio;

class AudioToolListener implements AudioSelectToolView.AudioSelectListener {

	final ToolController editor;

	AudioToolListener(ToolController editor) {
		this.editor = editor;
	}

	@Override
	public void onClosed() {
		editor.btnAudio.setImageResource(R.drawable.ic_tool_audio_off);
		// Closing reports no audio and an empty 0 to 0 ms range.
		editor.toolListener.onAudioTrimmed(null, 0, 0);
	}

	@Override
	public void onAudioSelected(Audio audio, int startMs, int endMs) {
		editor.btnAudio.setImageResource(R.drawable.ic_tool_audio_on);
		editor.toolListener.onAudioTrimmed(audio, startMs, endMs);
	}

	@Override
	public void onCleared() {
		editor.toolListener.openAudio();
	}
}
