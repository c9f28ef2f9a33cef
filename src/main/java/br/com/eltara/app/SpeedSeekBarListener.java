/*
 * Turns seek bar progress into the editor's speedMs, previews it while the user drags and applies
 * it on release.
 */
package br.com.eltara.app;

import android.widget.SeekBar;

class SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final ToolController editor;

	SpeedSeekBarListener(ToolController editor) {
		this.editor = editor;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		float prog = (float) progress / (float) seekBar.getMax();

		// Higher progress means a shorter interval: 0 gives 10000 ms, half gives 5500 and full
		// gives 1000.
		editor.speedMs = 10000 - Math.round(9000f * prog);

		// speedMs follows every change, but the text and the preview follow only user drags.
		if (fromUser) {
			editor.updateSpeedText();
			editor.toolListener.setPosition(editor.speedMs);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		editor.toolListener.applyPosition(editor.speedMs);
	}
}
