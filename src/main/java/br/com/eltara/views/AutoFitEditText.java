/*
 * An EditText that picks its text size by binary search. resizeText measures the content area and
 * asks a TextSizeChecker bound to this view whether each candidate size fits. The search runs from
 * the minimum size up to the last requested size. Results are cached by text length, and the cache
 * is cleared on a new view size or a new requested text size. Callers supply the parent's size and
 * a SeekBar. When a text change finds the view at the parent's height minus 150 px, the text is
 * refitted and the SeekBar follows the new size.
 */
package br.com.eltara.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.widget.SeekBar;

public class AutoFitEditText extends AppCompatEditText
{
  private final RectF textBounds = new RectF();
  /**
   * Maps text length to a found size; SparseIntArray.get returns 0 for a missing key, so a 0 is
   * treated as not cached.
   */
  private final SparseIntArray sizeCache = new SparseIntArray();
  int contentWidth;
  TextPaint paint;
  float lineSpacingMultiplier = 1f;
  float lineSpacingExtra = 0f;
  private final SizeTester sizeTester;
  /**
   * A value of -1 means no line limit, and 1 means a single line, which is how TextSizeChecker
   * reads it.
   */
  private int maxLines;
  private boolean enableSizeCache = true;
  private boolean initialized = false;
  /**
   * The lower bound of the search, in pixels: 12 sp converted by the display density.
   */
  private Float minTextSize = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP,
    12f,
    getResources().getDisplayMetrics()
  );

  /**
   * The exclusive upper bound of the search in pixels, set by the setTextSize overrides.
   */
  private float textSize = getTextSize();
  private int parentHeight;
  private int parentWidth;
  private int contentHeight;
  private SeekBar seekBar;

  private boolean recalculating = false;

  interface SizeTester
  {
    int compare(int size, RectF availableSpace);
  }

  public AutoFitEditText(Context context)
  {
    this(context, null, 0);
  }

  public AutoFitEditText(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public AutoFitEditText(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);

    if(maxLines == 0) {
      maxLines = -1;
    }

    sizeTester = new TextSizeChecker(this);

    // Until this flag is set, resizeText returns at once, so no search runs before sizeTester
    // exists.
    initialized = true;
  }

  // Binary search for the largest text size that still fits the available space
  private int binarySearch(final int start, final int end, final SizeTester sizeTester,
                           final RectF availableSpace) {
    int lastBest = start;
    int lo = start;
    int hi = end - 1;
    int mid;
    while (lo <= hi) {
      mid = (lo + hi) >>> 1;
      // A negative result means the size fits, so the search moves up; a positive result means the
      // size is too large, so it moves down.
      final int midValCmp = sizeTester.compare(mid, availableSpace);
      if (midValCmp < 0) {
        lastBest = lo;
        lo = mid + 1;
      } else if (midValCmp > 0) {
        lastBest = hi;
        hi = mid - 1;
        lastBest = hi;
      } else {
        return mid;
      }
    }
    return lastBest;
  }

  /**
   * Resize the text size with default width and height
   */
  private void resizeText()
  {
    if(!initialized)
      return;

    final int minTextSize = Math.round(this.minTextSize);

    // These measured values replace any content size set earlier from the parent's size.
    contentHeight = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
    contentWidth  = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();

    // Nothing is resized until the view has a positive measured width.
    if(contentWidth <= 0)
      return ;

    textBounds.right = contentWidth;
    textBounds.bottom = contentHeight;

    final int end = (int) textSize;

    int maxSize = searchWithCache(minTextSize, end, sizeTester, textBounds);

    // This calls super so the override does not overwrite textSize, clear the cache and resize
    // again.
    super.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxSize);
  }

  private boolean fitsHeight(int heightLimit)
  {
    // True when the limit is positive and the view is already at least as tall as it.
    return heightLimit > 0 && getHeight() >= heightLimit;
  }

  // Results are cached by text length
  private int searchWithCache(int minTextSize, int end, SizeTester sizeTester, RectF textBounds)
  {
    if(!enableSizeCache)
      return binarySearch(minTextSize, end, sizeTester, textBounds);

    String text = getText().toString();

    int key = text == null ? 0 : text.length();

    int size = sizeCache.get(key);

    if(size != 0)
      return size;

    size = binarySearch(minTextSize, end, sizeTester, textBounds);
    sizeCache.put(key, size);

    return size;
  }

  // Shrinks the text when the view reaches the parent's height minus a margin
  private void refitToHeight()
  {
    // For a parent 1000 px tall the limit is 850 px. Once the view reaches it, the height is
    // capped, the minimum drops to 10 px so a smaller size can be found, and the found size then
    // becomes the new minimum.
    final int heightLimit = parentHeight - 150;

    if(fitsHeight(heightLimit))
    {
      minTextSize = 10f;
      setMaxHeight(heightLimit);
      resizeText();
      minTextSize = getTextSize();
      setSeekbarProgress((int)getTextSize());
    }
  }

  private void setSeekbarProgress(int textSize)
  {
    // Integer division rounds down to a step of 5, so a size of 37 px gives (27 / 5) * 5 = 25.
    // setSeekBar must have been called before this runs.
    int progress = Math.round((textSize - 10) / 5) * 5;
    seekBar.setProgress(progress);
  }

  public void setMinTextSize(Float minTextSize, boolean recalculating)
  {
    if(recalculating)
      this.recalculating = true;

    // Sizes below 10 are ignored, and the recalculating flag is always false again when this
    // returns.
    if(minTextSize >= 10f)
    {
      this.minTextSize = minTextSize;
      // The one-argument override stores the value as a pixel bound without any unit conversion.
      setTextSize(minTextSize);
      resizeText();
    }

    this.recalculating = false;
  }

  public int getMaxLines()
  {
    return maxLines;
  }

  public Float getMinTextSize()
  {
    return minTextSize;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldW, int oldH)
  {
    // Cached sizes depend on the bounds, so a new view size makes all of them stale.
    sizeCache.clear();
    super.onSizeChanged(w, h, oldW, oldH);

    contentWidth  = parentWidth - 50;
    contentHeight = parentHeight - 50;

    resizeText();
  }

  @Override
  protected void onTextChanged(final CharSequence text, final int start,
                               final int before, final int after)
  {
    super.onTextChanged(text, start, before, after);

    contentWidth  = parentWidth - 50;
    contentHeight = parentHeight - 50;

    refitToHeight();
  }

  public void setEnableSizeCache(boolean enabled)
  {
    this.enableSizeCache = enabled;
    sizeCache.clear();
    resizeText();
  }

  @Override
  public void setLineSpacing(float add, float mult)
  {
    super.setLineSpacing(add, mult);

    lineSpacingMultiplier = mult;
    lineSpacingExtra = add;
  }

  @Override
  public void setLines(int lines)
  {
    super.setLines(lines);

    maxLines = lines;

    resizeText();
  }

  @Override
  public void setMaxLines(int maxLines)
  {
    super.setMaxLines(maxLines);

    this.maxLines = maxLines;

    resizeText();
  }

  public void setParentHeight(int parentHeight)
  {
    this.parentHeight = parentHeight;
  }

  public void setParentWidth(int parentWidth)
  {
    this.parentWidth = parentWidth;
  }

  public void setSeekBar(SeekBar seekBar)
  {
    this.seekBar = seekBar;
  }

  @Override
  public void setSingleLine()
  {
    super.setSingleLine();

    this.maxLines = 1;
    resizeText();
  }

  @Override
  public void setSingleLine(boolean singleLine)
  {
    super.setSingleLine(singleLine);

    if(singleLine) {
      this.maxLines = 1;
    } else {
      this.maxLines = -1;
    }

    resizeText();
  }

  @Override
  public void setTextSize(float size)
  {
    textSize = size;
    sizeCache.clear();
    resizeText();
  }

  @Override
  public void setTextSize(int unit, float size)
  {
    Context c = getContext();
    Resources r;

    if (c == null) {
      r = Resources.getSystem();
    } else {
      r = c.getResources();
    }

    // For example, 20 sp with a scaled density of 2 gives 40 px.
    textSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());

    sizeCache.clear();
    resizeText();
  }

  @Override
  public void setTypeface(Typeface tf)
  {
    if(paint == null)
    {
      // paint is made here as a copy of the view's paint, and TextSizeChecker measures with it, so
      // it must exist before a search runs.
      paint = new TextPaint(getPaint());
    }

    paint.setTypeface(tf);

    super.setTypeface(tf);
  }
}
