/*
 * The contract for an item drawn on an overlay holder. It gets and sets its translation, scale,
 * rotation and alpha, and reports its center, size and rect. It also answers hit tests, and
 * carries an IBean and a StickerConfig.
 */
package br.com.eltara.views;

import android.graphics.PointF;
import android.graphics.RectF;

import br.com.eltara.configs.StickerConfig;

import com.talranix.eltara.core.beans.IBean;

public interface OverlayItem
{
  void setCurrentAlpha(int alpha);

  int getCurrentAlpha();

  IBean getDtoHolder();

  void setDtoHolder(IBean bean);

  StickerConfig getConfig();

  float getXCenter();

  float getYCenter();

  float getCurrentScale();

  float getCurrentRotation();

  float getOverlayWidth();

  float getOverlayHeight();

  void setTranslationX(float translationX);

  void setTranslationY(float translationY);

  void setViewScale(float viewScale);

  boolean containsPoint(PointF point);

  boolean isSelectable();

  /**
   * Sets all four transform values in one call.
   */
  void setTransform(float translationX, float translationY, float currentScale, float currentRotation);

  void invalidate();

  RectF getRect();

  void setInEdit(boolean inEdit);
}
