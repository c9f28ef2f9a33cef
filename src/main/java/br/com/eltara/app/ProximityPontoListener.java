/*
 * Point visitor that first deactivates each point, then selects and activates it if it lies within
 * twenty times the given radius of a target and shows the delete button.
 */
package br.com.eltara.app;

import com.talranix.eltara.core.beans.Ponto;
import com.talranix.eltara.core.controllers.PreviewController;

class ProximityPontoListener implements PreviewController.PointVisitor {

	final ToolController editor;
	final Ponto target;
	final float radius;

	ProximityPontoListener(ToolController editor, Ponto target, float radius) {
		this.editor = editor;
		this.target = target;
		this.radius = radius;
	}

	@Override
	public void visit(Ponto ponto) {
		ponto.setActive(false);

		// For example, a radius of 2 gives a reach of 40 units.
		if (ponto.isWithin(target, radius * 20.0)) {
			ponto.setSelected(true);
			ponto.setActive(true);
			editor.btnDelete.show();
		}
	}
}
