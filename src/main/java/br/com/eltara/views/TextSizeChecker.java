/*
 * Tells the binary search in AutoFitEditText whether a text size fits. It lays out the view's
 * current text with the owner's paint and compares the resulting box with the available space,
 * returning -1 when it fits and 1 otherwise, never 0.
 */
package br.com.eltara.views;

import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;

class TextSizeChecker implements AutoFitEditText.SizeTester
{
  final RectF bounds;
  final AutoFitEditText owner;

  TextSizeChecker(AutoFitEditText owner)
  {
    this.owner = owner;
    this.bounds = new RectF();
  }

  @Override
  public int compare(final int textSize, final RectF availableSpace)
  {
    owner.paint.setTextSize(textSize);

    String text = owner.getText().toString();

    boolean singleline = owner.getMaxLines() == 1;

    if(singleline)
    {
      bounds.bottom = owner.paint.getFontSpacing();
      bounds.right = owner.paint.measureText(text);
    }
    else
    {
      StaticLayout layout = new StaticLayout(
        text, owner.paint, owner.contentWidth,
        Layout.Alignment.ALIGN_NORMAL, owner.lineSpacingMultiplier,
        owner.lineSpacingExtra, true
      );

      // Too many lines counts as not fitting, whatever the size of the box.
      if(owner.getMaxLines() != -1 && layout.getLineCount() > owner.getMaxLines())
        return 1;

      bounds.bottom = layout.getHeight();

      int maxWidth = -1;

      // The widest line gives the box width, so line widths of 120 and 280 give 280.
      for(int i = 0; i < layout.getLineCount(); i++)
        if(maxWidth < layout.getLineWidth(i))
          maxWidth = (int) layout.getLineWidth(i);

      bounds.right = maxWidth;
    }

    // Moves the box to the origin so that only its size is compared.
    bounds.offsetTo(0, 0);

    if(availableSpace.contains(bounds))
      return -1;

    return 1;
  }
}
