package com.talranix.eltara.core.controllers;

import android.graphics.Bitmap;

import com.talranix.eltara.core.beans.Ponto;

public class FadeMorpher {
	private static FadeMorpher			instance;
	private int maxAlpha = 255;
	private int fadePercent = 50;

	private FadeMorpher() {

	}

	public static FadeMorpher getInstance() {
		if (instance == null) {
			instance = new FadeMorpher();
		}
		return instance;
	}

	/**
	 * Alpha ramps up over the first fadePercent of frames and down over the last. With 20 frames,
	 * the threshold is 10 and the step is 25.5. Frame 4 gives 102 and frame 15 gives 255-127=128 (-127.5 rounds up).
	 * The threshold uses integer division before the float conversion.
	 */
	protected int computeAlpha(int nbFrames, float currentFrame){
		float frameTresh = (nbFrames * fadePercent) /100;
		int result = maxAlpha;
		float multiplicador = (float)maxAlpha /(float)frameTresh;
		// Checked first, so with the threshold at half the frames, frame nbFrames/2 falls into the
		// fade-out branch.
		if(currentFrame >= (nbFrames-frameTresh)){
			//Fade-out - Diminuir
			result +=  Math.round(multiplicador * ((float)(nbFrames-frameTresh)-currentFrame));
		}
		else if(currentFrame < frameTresh){
			result =  Math.round(multiplicador * (currentFrame));
		}
		return result;
	}


	protected Bitmap morphTriangulation(Triangulation target, int totalMillis, float fps, float millisPerMorph, Bitmap.Config config) {
		int morphs = (int) Math.ceil((totalMillis * fps) / 1000f);
		int morphFrequancy = (int) Math.ceil((millisPerMorph * fps) / 1000);
		for (Ponto ponto : target.getPoints()) {
			if (!ponto.isSimple()) {
				float fdx = (ponto.getCtrlX() - ponto.getPosX()) / 1f;
				float fdy = (ponto.getCtrlY() - ponto.getPosY()) / 1f;
				// This reflects the position through itself, away from the control point: origin =
				// 2*pos - ctrl.
				float morphOriginX = ponto.getPosX() - fdx;
				float morphOriginY = ponto.getPosY() - fdy;
				// Steps the origin toward the control point by morphFrequancy/morphs of the
				// remaining distance. For 10 morphs and a frequency of 2, it moves 20% of the way.
				morphOriginX += ((ponto.getCtrlX() - morphOriginX) / morphs) * morphFrequancy;
				morphOriginY += ((ponto.getCtrlY() - morphOriginY) / morphs) * morphFrequancy;
				ponto.setOrigin(morphOriginX, morphOriginY);
			}
		}
		return target.renderOutside();
	}

}
