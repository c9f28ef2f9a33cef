/*
 * Point visitor that resets each visited point to neither selected nor active, clearing any
 * highlight set by the other visitors.
 */
package br.com.eltara.app;

import com.talranix.eltara.core.beans.Ponto;
import com.talranix.eltara.core.controllers.PreviewController;

class ClearPontoListener implements PreviewController.PointVisitor {

	final ToolController editor;

	ClearPontoListener(ToolController editor) {
		this.editor = editor;
	}

	@Override
	public void visit(Ponto ponto) {
		ponto.setSelected(false);
		ponto.setActive(false);
	}
}
