/*
 * Click handler that flips the editor's overlay visibility by passing the inverse of
 * overlaysVisible to setOverlaysVisible.
 */
package br.com.eltara.app;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

	final ToolController editor;

	ToggleClickListener(ToolController editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		editor.setOverlaysVisible(! editor.overlaysVisible);
	}
}
