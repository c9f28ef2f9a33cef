/*
 * Maps the editor's seek bar to a size that depends on the current mode, updating the editor field
 * and a live preview while the user drags.
 */
package br.com.eltara.app;

import android.widget.SeekBar;

class ModeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final ToolController editor;

	ModeSeekBarListener(ToolController editor) {
		this.editor = editor;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progressOrig, boolean fromUser) {
		if (fromUser) {
			switch (editor.mode) {
			case 3:
			case 6:
				// The offset makes 3 the smallest brush, e.g. progress 0 gives size 3 and progress
				// 10 gives 13.
				editor.brushSize = progressOrig + 3;
				editor.toolListener.showPreviewBitmap(editor.brushSize, editor.createBrushCursor());
				break;

			case 5:
				editor.sequenceWidth = progressOrig + ToolController.MIN_BRUSH_SIZE;
				editor.toolListener.showSeekPreview(editor.sequenceWidth, editor.createSequenceBitmap());
				break;
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Once dragging ends, sends the current width with no bitmap.
		editor.toolListener.showSeekPreview(editor.sequenceWidth, null);
	}
}
