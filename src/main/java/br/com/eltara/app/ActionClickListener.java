/*
 * Click handler that slides the editor's mask size panel out of view through AppUtils on every
 * click.
 */
package br.com.eltara.app;

import android.view.View;

import br.com.eltara.util.AppUtils;

class ActionClickListener implements View.OnClickListener {

	final ToolController editor;

	ActionClickListener(ToolController editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		AppUtils.slideOutView(editor.maskSizePanel);
	}
}
