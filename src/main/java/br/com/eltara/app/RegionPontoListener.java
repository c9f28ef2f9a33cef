/*
 * Point visitor that marks a point selected and active exactly when it lies inside a region, and
 * clears both flags otherwise.
 */
package br.com.eltara.app;

import android.graphics.Region;

import com.talranix.eltara.core.beans.Ponto;
import com.talranix.eltara.core.controllers.PreviewController;

class RegionPontoListener implements PreviewController.PointVisitor {

	final ToolController editor;
	final Region region;

	RegionPontoListener(ToolController editor, Region region) {
		this.editor = editor;
		this.region = region;
	}

	@Override
	public void visit(Ponto ponto) {
		// Region works in whole pixels, so a point at (10.4, 7.6) is tested as (10, 8).
		boolean contains = region.contains(Math.round(ponto.getPosX()), Math.round(ponto.getPosY()));
		ponto.setSelected(contains);
		ponto.setActive(contains);
	}
}
