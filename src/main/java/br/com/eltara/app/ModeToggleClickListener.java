/*
 * Click handler that calls setMaskMode with true only when the editor is currently in mode 3.
 */
package br.com.eltara.app;

import android.view.View;

class ModeToggleClickListener implements View.OnClickListener {

	final ToolController editor;

	ModeToggleClickListener(ToolController editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		editor.setMaskMode(editor.mode == 3);
	}
}
