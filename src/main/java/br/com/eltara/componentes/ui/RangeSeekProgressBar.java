package br.com.eltara.componentes.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.SeekBar;

import app.media.BitmapDecoder;
import app.media.MediaUtils;
import br.com.eltara.R;

import java.math.BigDecimal;

/**
 * Widget that lets users select a minimum and maximum value on a given numerical range. The range value types can be one of Long,
 * Double, Integer, Float, Short, Byte, or BigDecimal.
 *
 * @param <T> The Number type of the range to be created
 * @see RangeSeekProgressBar.OnRangeSeekBarChangeListener
 */
public class RangeSeekProgressBar<T extends Number> extends SeekBar
{
	/**
	 * Defaults used when no attribute is given; the absolute max comes from SeekBar.getMax()
	 * instead of defaultMax unless attributes are read.
	 */
	public static final Integer defaultMin = 0;
	public static final Integer defaultMax = 100;
	public static final Integer defaultStep = 1;
	/**
	 * Static, so every instance shares the colour and size set by the most recent init.
	 */
	private static int whiteTextColor;
	private static float textSize;
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG); //Bar (fill) paint
	protected T absoluteMin;
	protected T absoluteMax;
	protected T stepValue; // Step constant
	protected NumberType numberType;
	protected double absMinDouble, absMaxDouble, stepDouble;
	// normalized (0..1) positions of the thumbs
	protected double normalizedMin = 0d;
	protected double normalizedMax = 1d;
	/**
	 * Tolerance for treating the selection as the full range in onDraw; at 0 only exactly 0 and 1
	 * count.
	 */
	protected double fullRangeEpsilon = 0d;
	private boolean isDragging; //Dragging flag
	private boolean dimmedLabels; // When false, the labels turn gray while the whole range is selected
	private Thumb pressedThumb = null;
	private float lastTouchX;  // last x in touch event
	private int touchSlop; // Min drag distance before acted upon by seekBar
	private Drawable thumbDrawable; // Need to reference drawable in onMeasure
	private float labelHalfWidth, labelHalfHeight;
	private String minLabelText = "00:00";
	private String maxLabelText = "00:00";
	private int progressColor, backgroundColor; // Bar (fill) colour
	private float barHeight; // Bar height
	private Rect progressRect; // Progress bar rectangle
	private double minRange; // Minimum distance between the selected values
	private int activePointerId = 255; // Multiple touches handled by assigning a pointer ID used for the current touch point
	private boolean useDefaultBar = true; // When true, the plain SeekBar is drawn instead of the range bar
	private Bitmap primaryLabel;
	private Bitmap whiteLabel;
	private Bitmap grayLabel;
	private Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Set by every setThumb call and restored by setReadOnly(false).
	 */
	private Drawable originalThumb;
	private boolean touchEnabled = true;
	private OnRangeSeekBarChangeListener<T> rangeListener;
	private OnTextChangeListener<T> textListener;

	public RangeSeekProgressBar(Context context)
	{
		super(context);
		init(context,null);
	}
	public RangeSeekProgressBar(Context context,AttributeSet attrs)
	{
		super(context,attrs);
		init(context,attrs);
	}
	public RangeSeekProgressBar(Context context,AttributeSet attrs,int defStyle)
	{
		super(context,attrs,defStyle);
		init(context,attrs);
	}
	private Thumb findPressedThumb(float touchX)
	{
		final boolean minThumbPressed = isNearThumb(touchX,normalizedMin);
		final boolean maxThumbPressed = isNearThumb(touchX,normalizedMax);
		if(minThumbPressed && maxThumbPressed)
		{
			// If both thumbs are pressed (they lie on top of each other), choose the one with more room to drag. this avoids "stalling" the thumbs in a corner,
			// not being able to drag them apart anymore.
			return (touchX / getWidth() > 0.5f) ? Thumb.MIN : Thumb.MAX;
		}
		else if(minThumbPressed)
		{
			return Thumb.MIN;
		}
		else if(maxThumbPressed)
		{
			return Thumb.MAX;
		}
		// Null when the touch is outside both tolerance zones; onTouchEvent then rejects the
		// gesture.
		return null;
	}
	/**
	 * Returns an Integer when the attribute is absent or not a float, and a Float for float
	 * values; the unchecked cast means T's real class comes from the resource.
	 */
	private T readNumber(TypedArray a,int index,int defaultValue)
	{
		TypedValue value = a.peekValue(index);
		if(value==null)
		{
			return (T)Integer.valueOf(defaultValue);
		}
		if(value.type==TypedValue.TYPE_FLOAT)
		{
			return (T)Float.valueOf(a.getFloat(index,defaultValue));
		}
		else
		{
			return (T)Integer.valueOf(a.getInteger(index,defaultValue));
		}
	}
	private void drawThumb(float screenCoord,boolean active,Canvas canvas,boolean forced)
	{
		Bitmap buffer;
		// Gray takes precedence over the pressed state whenever the whole range is selected and
		// dimmedLabels is false.
		if(!dimmedLabels&&forced)
		{
			buffer = grayLabel;
		}
		else if(active)
		{
			buffer = whiteLabel;
		}
		else
		{
			buffer = primaryLabel;
		}
		// Depends on progressRect having been set earlier in the same onDraw pass; labels hang
		// below the highlighted bar.
		canvas.drawBitmap(buffer,screenCoord-labelHalfWidth,progressRect.bottom,fillPaint);
	}
	private void init(Context context,AttributeSet attrs)
	{
		textSize = BitmapDecoder.dpToPx(context,8);
		whiteTextColor = MediaUtils.getColorCompat(context,R.color.colorTextoBranco);
		labelPaint.setColor(whiteTextColor);
		labelPaint.setTextSize(textSize);
		// Must run first: setSelectedRangeWithStep below resets the thumbs, which needs numberType
		// and the cached doubles.
		initDefaults();
		if(attrs==null)
		{
			barHeight = BitmapDecoder.dpToPx(context,1);
			progressColor = Color.WHITE;
			backgroundColor = Color.GRAY;
			dimmedLabels = false;
			setReadOnly(!useDefaultBar);
		}
		else
		{
			final TypedArray a = getContext().obtainStyledAttributes(attrs,R.styleable.RangeSeekProgressBar,0,0);
			try
			{
				final T min = readNumber(a,R.styleable.RangeSeekProgressBar_rsbMin,defaultMin);
				final T max = readNumber(a,R.styleable.RangeSeekProgressBar_rsbMax,defaultMax);
				final T step = readNumber(a,R.styleable.RangeSeekProgressBar_rsbStep,defaultStep);
				// The class of min decides numberType for the whole range.
				setSelectedRangeWithStep(min,max,step);
				barHeight = a.getDimensionPixelSize(R.styleable.RangeSeekProgressBar_rsbBarHeight,1);
				progressColor = a.getColor(R.styleable.RangeSeekProgressBar_rsbActiveColor,Color.WHITE);
				backgroundColor = a.getColor(R.styleable.RangeSeekProgressBar_rsbInactiveColor,Color.GRAY);
				dimmedLabels = a.getBoolean(R.styleable.RangeSeekProgressBar_rsbDimmedLabels,false);
				setReadOnly(a.getBoolean(R.styleable.RangeSeekProgressBar_rsbReadOnly,false));
			}
			finally
			{
				a.recycle();
			}
		}
		// Zero lets the two thumbs meet.
		setMinRange(0);
		Matrix matrix = new Matrix();
		// Label bitmaps are turned a quarter turn counterclockwise, so their width below is the
		// source drawable's height.
		matrix.postRotate(-90);
		Drawable primaryIcon = BitmapDecoder.getTintedDrawable(context,R.drawable.label,MediaUtils.getColorCompat(context,R.color.padraoDestaque));
		Bitmap primaryLabelBitmap = BitmapDecoder.drawableToBitmap(primaryIcon);
		primaryLabel = Bitmap.createBitmap(primaryLabelBitmap,0,0,primaryLabelBitmap.getWidth(),primaryLabelBitmap.getHeight(),matrix,true);
		Drawable whiteIcon = BitmapDecoder.getTintedDrawable(context,R.drawable.label,MediaUtils.getColorCompat(context,R.color.colorTextoBranco));
		Bitmap whiteLabelBitmap = BitmapDecoder.drawableToBitmap(whiteIcon);
		whiteLabel = Bitmap.createBitmap(whiteLabelBitmap,0,0,whiteLabelBitmap.getWidth(),whiteLabelBitmap.getHeight(),matrix,true);
		Drawable grayIcon = BitmapDecoder.getTintedDrawable(context,R.drawable.label,MediaUtils.getColorCompat(context,R.color.corTextoCinza));
		Bitmap grayLabelBitmap = BitmapDecoder.drawableToBitmap(grayIcon);
		grayLabel = Bitmap.createBitmap(grayLabelBitmap,0,0,grayLabelBitmap.getWidth(),grayLabelBitmap.getHeight(),matrix,true);
		labelHalfWidth = 0.5f*primaryLabel.getWidth();
		labelHalfHeight = 0.5f*primaryLabel.getHeight();
		if(!isInEditMode())
		{
			syncDoubleValues();
		}
		setFocusable(true);
		setFocusableInTouchMode(true);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}
	/**
	 * ACTION_POINTER_UP: when multiple pointers are in use. If it's the active pointer, change the
	 * active pointer to a new one where the user is touching the screen.
	 *
	 * @param ev MotionEvent
	 */
	private void handlePointerUp(MotionEvent ev)
	{
		// Index of the pointer that went up, taken from the action bits.
		int activeIndex = (ev.getAction()&MotionEvent.ACTION_POINTER_INDEX_MASK)>>MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		int pointerId = ev.getPointerId(activeIndex);
		if(pointerId==activePointerId)
		{
			// Active pointer is going up! Choose a new active pointer and adjust accordingly.
			int newPointerIndex = activeIndex==0 ? 1 : 0;
			lastTouchX = ev.getX(newPointerIndex);
			activePointerId = ev.getPointerId(newPointerIndex);
		}
	}
	private boolean isNearThumb(float screenCoord,double normalizedThumbValue)
	{
		// Hit zone is half a label plus 10dp on each side; e.g. a 24px label at density 2 gives 12
		// + 20 = 32px.
		final float touchTolerance = labelHalfWidth+BitmapDecoder.dpToPx(getContext(),10);
		return Math.abs(screenCoord-valueToPixel(normalizedThumbValue))<=touchTolerance;
	}
	/**
	 * Converts a touch event screen horizontal position to a normalized value (0 to 1) for use with the SeekBar
	 *
	 * @param screenCoord horizontal screen coordinate
	 * @return touch position in 0..1
	 */
	private double pixelToValue(float screenCoord)
	{
		int width = getWidth();
		// Also returns 0 when the width is at most twice the horizontal padding.
		if(width<=2*(getPaddingRight()+getPaddingLeft()))
		{
			// prevent division by zero, simply return 0.
			return 0d;
		}
		else
		{
			// Example: width 300, padding 20 + 20, x 150 gives (150 - 20) / 260 = 0.5; results are
			// clamped to 0..1.
			double result = (screenCoord-getPaddingLeft())/(width-(getPaddingRight()+getPaddingLeft()));
			return Math.min(1d,Math.max(0d,result));
		}
	}
	private float valueToPixel(double normalizedCoord)
	{
		// Inverse of pixelToValue, without clamping.
		return (float)(getPaddingLeft()+normalizedCoord*(getWidth()-(getPaddingRight()+getPaddingLeft())));
	}
	private T snapToStep(T t)
	{
		double d = t.doubleValue();
		// Example: step 5, value 12.4 gives round(2.48) = 2, so 10, then clamped to the absolute
		// bounds.
		double roundedToStep = Math.round(d/stepDouble)*stepDouble;
		double rounded = Math.max(absMinDouble,Math.min(absMaxDouble,roundedToStep));
		return (T)numberType.convert(rounded);
	}
	private void moveThumb(MotionEvent e)
	{
		// Absolute x of the active pointer, not a difference.
		final float deltaX = e.getX(e.findPointerIndex(activePointerId));
		if(Thumb.MIN.equals(pressedThumb))
		{
			setNormalizedMinValue(pixelToValue(deltaX));
		}
		else if(Thumb.MAX.equals(pressedThumb))
		{
			setNormalizedMaxValue(pixelToValue(deltaX));
		}
	}
	private void applyValues(T min,T max)
	{
		this.absoluteMin = min;
		this.absoluteMax = max;
		if(textListener!=null)
		{
			minLabelText = textListener.formatLabel(absoluteMin);
			maxLabelText = textListener.formatLabel(absoluteMax);
		}
		// Doubles must be synced before reset, which normalizes against them.
		syncDoubleValues();
		reset();
	}
	/**
	 * This is called when the user has started touching this widget.
	 */
	private void disallowParentIntercept()
	{
		if(getParent()!=null)
		{
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}
	private void initDefaults()
	{
		absoluteMin = (T)defaultMin;
		// Integer, so numberType is INTEGER until another range is set.
		absoluteMax = (T)NumberType.INTEGER.convert(getMax());
		stepValue = (T)defaultStep;
		syncDoubleValues();
	}
	private void syncDoubleValues()
	{
		absMinDouble = absoluteMin.doubleValue();
		absMaxDouble = absoluteMax.doubleValue();
		stepDouble = stepValue.doubleValue();
		// Only absoluteMin's class counts; max and step results are converted to it. Unsupported
		// classes throw IllegalArgumentException.
		numberType = NumberType.fromNumber(absoluteMin);
	}
	private void setEnabledComponent(boolean enabled)
	{
		// Only gates touch handling; SeekBar's own enabled state is not changed.
		touchEnabled = enabled;
	}
	/**
	 * Set the value of the maximum thumb to a percentage of the control's range
	 *
	 * @param value double percentage of control's range
	 */
	private void setNormalizedMaxValue(double value)
	{
		T selectedMaxValue = denormalize(value);
		// The move is dropped entirely, leaving the thumb where it was, if it would bring the
		// values closer than minRange.
		if(selectedMaxValue.doubleValue()-getSelectedMinValue().doubleValue()<minRange) return;
		// Clamped to [normalizedMin, 1], so max never passes min.
		normalizedMax = Math.max(0d,Math.min(1d,Math.max(value,normalizedMin)));
		if(textListener!=null)
		{
			maxLabelText = textListener.formatLabel(getSelectedMaxValue());
		}
		invalidate();
	}
	/**
	 * Set the value of the minimum thumb to a percentage of the control's range
	 *
	 * @param value double percentage of control's range
	 */
	private void setNormalizedMinValue(double value)
	{
		T selectedMinValue = denormalize(value);
		if(getSelectedMaxValue().doubleValue()-selectedMinValue.doubleValue()<minRange) return;
		// Clamped to [0, normalizedMax], so min never passes max.
		normalizedMin = Math.max(0d,Math.min(1d,Math.min(value,normalizedMax)));
		if(textListener!=null)
		{
			minLabelText = textListener.formatLabel(getSelectedMinValue());
		}
		invalidate();
	}
	/**
	 * Converts a Number object in the value space between absolute minimum and maximum into a normalized value (0 to 1).
	 */
	@SuppressWarnings("unchecked")
	protected double normalize(T value)
	{
		// A degenerate range maps every value to 0.
		if(0==absMaxDouble-absMinDouble)
		{
			return 0.0;
		}
		// Example: bounds 0..200, value 50 gives 0.25; values outside the bounds are not clamped.
		return (value.doubleValue()-absMinDouble)/(absMaxDouble-absMinDouble);
	}
	/**
	 * Converts a normalized value into a Number object in the value space between absolute minimum and maximum,
	 * rounded to two decimal places.
	 */
	@SuppressWarnings("unchecked")
	protected T denormalize(double value)
	{
		// Example: bounds 0..10 and 0.3333 give 3.333, rounded to 3.33; INTEGER then truncates to
		// 3.
		return (T)numberType.convert(Math.round((absMinDouble+value*(absMaxDouble-absMinDouble))*100)/100d);
	}
	void beginDrag()
	{
		isDragging = true;
	}
	/**
	 * Sets the currently selected minimum and maximum values.
	 *
	 * @param min minimum value
	 * @param max maximum value
	 */
	public void setSelectedRange(T min,T max)
	{
		// Min is set first and is limited by the max already in place.
		setSelectedMinValue(min);
		setSelectedMaxValue(max);
	}
	/**
	 * Sets the absolute minimum and maximum values and the step size.
	 *
	 * @param min  minimum value
	 * @param max  maximum value
	 * @param step step size
	 */
	public void setSelectedRangeWithStep(T min,T max,T step)
	{
		this.stepValue = step;
		applyValues(min,max);
	}
	/**
	 * Sets the control in read only mode.
	 *
	 * @param readOnly true if the control is in read only mode. false if not.
	 */
	public void setReadOnly(boolean readOnly)
	{
		// Read-only mode draws the custom range bar and turns touch off; otherwise the stock
		// SeekBar is shown.
		useDefaultBar = !readOnly;
		if(readOnly)
		{
			// Multiplying by transparent hides the stock progress track.
			getProgressDrawable().setColorFilter(Color.TRANSPARENT,PorterDuff.Mode.MULTIPLY);
			int topHole = (int)textSize;
			// Top padding the height of the text leaves room for the labels above the bar.
			setPadding(getPaddingLeft(),topHole,getPaddingRight(),getPaddingBottom());
		}
		else
		{
			getProgressDrawable().setColorFilter(backgroundColor,PorterDuff.Mode.MULTIPLY);
			setThumb(originalThumb);
		}
		setEnabled(!readOnly);
		invalidate();
	}
	void endDrag()
	{
		isDragging = false;
	}
	/**
	 * reset selected values
	 */
	public void reset()
	{
		setSelectedMinValue(absoluteMin);
		setSelectedMaxValue(absoluteMax);
		// Also resets the stock progress, used when the default bar is drawn.
		setProgress(0);
	}
	/**
	 * @return The absolute maximum value of the range.
	 */
	public T getAbsoluteMaxValue()
	{
		return absoluteMax;
	}
	/**
	 * @return The absolute minimum value of the range.
	 */
	public T getAbsoluteMinValue()
	{
		return absoluteMin;
	}
	/**
	 * Returns the currently selected max value.
	 *
	 * @return The currently selected max value.
	 */
	public T getSelectedMaxValue()
	{
		// Denormalized to two decimals, then snapped to the step.
		return snapToStep(denormalize(normalizedMax));
	}
	/**
	 * Returns the currently selected min value.
	 *
	 * @return The currently selected min value.
	 */
	public T getSelectedMinValue()
	{
		return snapToStep(denormalize(normalizedMin));
	}
	@Override
	protected synchronized void onDraw(@NonNull Canvas canvas)
	{
		if(useDefaultBar)
		{
			super.onDraw(canvas);
		}
		else
		{
			fillPaint.setStyle(Paint.Style.FILL);
			fillPaint.setColor(backgroundColor);
			fillPaint.setAntiAlias(true);
			// True when both thumbs sit at the ends within fullRangeEpsilon; turns thumb labels
			// gray.
			boolean forced = normalizedMin<=fullRangeEpsilon&&normalizedMax>=1f-fullRangeEpsilon;
			// The bar is centred on the thumb drawable, which must already be set.
			int centerY = (thumbDrawable.getBounds().top+thumbDrawable.getBounds().bottom)/2;
			float height = centerY-0+barHeight;
			progressRect = new Rect((int)valueToPixel(0d),centerY-0,(int)(getWidth()-getPaddingRight()),(int)height);
			fillPaint.setColor(backgroundColor);
			canvas.drawRect(progressRect,fillPaint);
			// The highlighted part extends 2px above and below the track.
			progressRect = new Rect((int)valueToPixel(normalizedMin),(int)(centerY-0-2),(int)valueToPixel(normalizedMax),(int)(height+2));
			fillPaint.setColor(progressColor);
			canvas.drawRect(progressRect,fillPaint);
			if(!useDefaultBar&&textListener!=null)
			{
				// The middle label shows the width of the selection from the snapped values.
				double size = getSelectedMaxValue().doubleValue()-getSelectedMinValue().doubleValue();
				String sizeTexto = textListener.formatLabel((T)numberType.convert(size));
				float sizeLeftX = progressRect.left;
				float sizeWidth = labelPaint.measureText(sizeTexto);
				float sizeHalfWidth = sizeWidth/2;
				float sizeRightX = progressRect.right;
				// Baseline sits one text height plus 5px above the highlighted bar.
				float textHeight = progressRect.top-labelPaint.getTextSize()-5;
				float minTextX = sizeLeftX-labelPaint.measureText(minLabelText)/2f;
				float minTextLeftMargin = valueToPixel(0d)-sizeHalfWidth;
				float maxTextX = sizeRightX-labelPaint.measureText(maxLabelText)/2f;
				float maxTextRightMargin = getWidth()-getPaddingRight();
				float padding = 8f;
				float sizeTextX = (minTextX+maxTextX)/2f;
				RectF sizeBound = new RectF(sizeTextX,textHeight,sizeWidth+sizeTextX,textSize);
				RectF minTextBound = new RectF(minTextX,textHeight,minTextX+sizeWidth,textSize);
				RectF maxTextBound = new RectF(maxTextX,textHeight,maxTextX+sizeWidth,textSize);
				// Push the labels apart when they overlap, keeping them inside the bar's bounds
				if(sizeBound.left<=minTextBound.right+padding)
				{
					minTextX = sizeBound.left-sizeWidth-padding;
					if(minTextX<minTextLeftMargin)
					{
						sizeTextX = minTextLeftMargin+sizeWidth+padding;
						minTextX = minTextLeftMargin;
					}
				}
				if(sizeTextX+sizeWidth>maxTextBound.left-padding)
				{
					maxTextX = sizeTextX+sizeWidth+padding;
					if(maxTextX+sizeWidth>maxTextRightMargin)
					{
						maxTextX = maxTextRightMargin-sizeHalfWidth;
						sizeTextX = maxTextX-sizeWidth-padding;
						minTextX = sizeTextX-sizeWidth-padding;
					}
				}
				labelPaint.setTypeface(Typeface.create(Typeface.DEFAULT,Typeface.NORMAL));
				labelPaint.setColor(whiteTextColor);
				canvas.drawText(minLabelText,minTextX,textHeight,labelPaint);
				canvas.drawText(maxLabelText,maxTextX,textHeight,labelPaint);
				labelPaint.setColor(progressColor);
				labelPaint.setTypeface(Typeface.create(Typeface.DEFAULT,Typeface.BOLD));
				canvas.drawText(sizeTexto,sizeTextX,textHeight,labelPaint);
			}
			if(!useDefaultBar)
			{
				drawThumb(valueToPixel(normalizedMin),Thumb.MIN.equals(pressedThumb),canvas,forced);
				drawThumb(valueToPixel(normalizedMax),Thumb.MAX.equals(pressedThumb),canvas,forced);
			}
			// Drawn last so the stock thumb lies over the custom bar and labels.
			super.onDraw(canvas);
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec)
	{
		synchronized(this)
		{
			super.onMeasure(widthMeasureSpec,heightMeasureSpec);
			if(!useDefaultBar)
			{
				int mode = MeasureSpec.getMode(heightMeasureSpec);
				int size = MeasureSpec.getSize(heightMeasureSpec);
				final int width = getMeasuredWidth();
				// Room for the top text, the thumb and, in range mode, a rotated label.
				int height = getPaddingTop()+getPaddingBottom()+(int)textSize+thumbDrawable.getBounds().height();
				if(!useDefaultBar)
				{
					height += (int)(labelHalfHeight*2);
				}
				if(MeasureSpec.EXACTLY == mode)
				{
					height = Math.max(height,size);
				}
				else if(MeasureSpec.AT_MOST == mode)
				{
					height = Math.min(height,size);
				}
				setMeasuredDimension(width,height);
			}
		}
	}
	@Override
	public void onRestoreInstanceState(Parcelable state)
	{
		// Expects the Bundle built by onSaveInstanceState; keys must match. Only thumb positions
		// are restored, not bounds or label texts.
		final Bundle bundle = (Bundle)state;
		super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
		normalizedMin = bundle.getDouble("MIN");
		normalizedMax = bundle.getDouble("MAX");
	}
	@Override
	public Parcelable onSaveInstanceState()
	{
		final Bundle bundle = new Bundle();
		bundle.putParcelable("SUPER",super.onSaveInstanceState());
		bundle.putDouble("MIN",normalizedMin);
		bundle.putDouble("MAX",normalizedMax);
		return bundle;
	}
	@Override
	public boolean onTouchEvent(@NonNull MotionEvent ev)
	{
		if(!touchEnabled)
		{
			return false;
		}
		getProgress();
		if(useDefaultBar)
		{
			return super.onTouchEvent(ev);
		}
		else
		{
			final int action = ev.getAction();
			switch(action&MotionEvent.ACTION_MASK)
			{
				case MotionEvent.ACTION_DOWN:
					// Remember where the motion event started
					activePointerId = ev.getPointerId(ev.getPointerCount()-1);
					lastTouchX = ev.getX(ev.findPointerIndex(activePointerId));
					pressedThumb = findPressedThumb(lastTouchX);
					if(pressedThumb==null)
					{
						// Returning false on DOWN means no further events of this gesture arrive.
						return false; // Didn't hit either thumb, presume invalid touch event
					}
					setPressed(true);
					invalidate();
					beginDrag();
					moveThumb(ev);
					disallowParentIntercept();
					break;
				case MotionEvent.ACTION_MOVE:
					if(pressedThumb!=null)
					{
						if(isDragging)
						{
							moveThumb(ev);
						}
						else if(Math.abs(ev.getX(ev.findPointerIndex(activePointerId))-lastTouchX)>touchSlop)
						{
							setPressed(true);
							invalidate();
							beginDrag();
							moveThumb(ev);
							disallowParentIntercept();
						}
						// Fires on every move while a thumb is held, even before dragging starts.
						if(rangeListener!=null)
						{
							rangeListener.onValuesChanged(this,getSelectedMinValue(),getSelectedMaxValue());
						}
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					if(isDragging)
					{
						endDrag();
						setPressed(false);
					}
					invalidate();
					break;
				case MotionEvent.ACTION_UP:
					if(isDragging)
					{
						moveThumb(ev);
						endDrag();
						setPressed(false);
					}
					else
					{
						// A tap without dragging still moves the pressed thumb to the release
						// point.
						beginDrag();
						moveThumb(ev);
						endDrag();
					}
					// Read before pressedThumb is cleared.
					boolean isMin = Thumb.MIN.equals(pressedThumb);
					pressedThumb = null;
					invalidate();
					if(rangeListener!=null)
					{
						rangeListener.onValuesChangedFinal(this,getSelectedMinValue(),getSelectedMaxValue(),isMin);
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// A newly placed pointer takes over dragging.
					final int index = ev.getPointerCount()-1;
					lastTouchX = ev.getX(index);
					activePointerId = ev.getPointerId(index);
					invalidate();
					break;
				case MotionEvent.ACTION_POINTER_UP:
					handlePointerUp(ev);
					invalidate();
					break;
			}
		}
		return true;
	}
	@Override
	public void setEnabled(boolean enabled)
	{
		setEnabledComponent(enabled);
	}
	@Override
	public synchronized void setMax(int max)
	{
		super.setMax(max);
		// Null when called before init has run; the defaults are needed before applyValues.
		if(absoluteMin==null)
		{
			initDefaults();
		}
		// The new max is an Integer while min keeps its type; numberType still follows min.
		T value = (T)NumberType.INTEGER.convert(max);
		applyValues(absoluteMin,value);
	}
	/**
	 * Sets the minimum distance allowed between the selected minimum and maximum values.
	 */
	public void setMinRange(double minRangeValue)
	{
		minRange = minRangeValue;
	}
	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener)
	{
		this.rangeListener = listener;
	}
	public void setOnTextChangeListener(OnTextChangeListener<T> listener)
	{
		this.textListener = listener;
	}
	/**
	 * Sets the currently selected maximum value. The widget will be invalidated and redrawn.
	 *
	 * @param value New selected maximum value
	 */
	public void setSelectedMaxValue(T value)
	{
		if(0==absMaxDouble-absMinDouble)
		{
			setNormalizedMaxValue(1d);
		}
		else
		{
			setNormalizedMaxValue(normalize(value));
		}
	}
	/**
	 * Sets the currently selected minimum value. The widget will be invalidated and redrawn.
	 *
	 * @param value New selected minimum value
	 */
	public void setSelectedMinValue(T value)
	{
		if(0==absMaxDouble-absMinDouble)
		{
			setNormalizedMinValue(0d);
		}
		else
		{
			setNormalizedMinValue(normalize(value));
		}
	}
	@Override
	public void setThumb(Drawable thumb)
	{
		originalThumb = thumb;
		if(!useDefaultBar)
		{
			// In range mode the thumb is shrunk to 90%; sizes truncate to whole pixels.
			Bitmap thumbBitmap = BitmapDecoder.drawableToBitmap(thumb);
			double width = thumbBitmap.getWidth()*0.9;
			double height = thumbBitmap.getHeight()*0.9;
			thumbBitmap = Bitmap.createScaledBitmap(thumbBitmap,(int)width,(int)height,true);
			Drawable scaled = new BitmapDrawable(getResources(),thumbBitmap);
			super.setThumb(scaled);
			thumbDrawable = scaled;
		}
		else
		{
			super.setThumb(thumb);
			thumbDrawable = thumb;
		}
	}
	public interface OnTextChangeListener<T extends Number>
	{
		/**
		 * Formats a value for display in a label
		 *
		 * @param value The current value to be formated
		 */
		String formatLabel(T value);
	}
	/**
	 * An interface for listening to {@link RangeSeekProgressBar} range changes.<br>
	 * Allows a listener to be notified when the user has changed the selected minimum and/or maximum values.
	 *
	 * @param <T> The number type
	 */
	public interface OnRangeSeekBarChangeListener<T extends Number>
	{
		/**
		 * Notified while the user drags a thumb
		 *
		 * @param bar      This RangeSeekProgressBar.
		 * @param minValue The currently selected minimum value.
		 * @param maxValue The currently selected maximum value.
		 */
		void onValuesChanged(RangeSeekProgressBar<T> bar,T minValue,T maxValue);
		/**
		 * Performed the final change in values when the user has released from the control
		 *
		 * @param bar      This RangeSeekProgressBar.
		 * @param minValue The currently selected minimum value.
		 * @param maxValue The currently selected maximum value.
		 * @param minPressed true if the released thumb was the minimum one
		 */
		void onValuesChangedFinal(RangeSeekProgressBar<T> bar,T minValue,T maxValue,boolean minPressed);
	}
	/**
	 * Thumb constants (min and max)
	 */
	private enum Thumb
	{
		MIN,
		MAX
	}
	/**
	 * Utility enumeration used to convert between Numbers and doubles.
	 */
	protected enum NumberType
	{
		LONG,
		DOUBLE,
		INTEGER,
		FLOAT,
		SHORT,
		BYTE,
		BIG_DECIMAL;
		/**
		 * A null value skips all checks and fails with NullPointerException at getClass.
		 */
		public static <E extends Number> NumberType fromNumber(E value) throws IllegalArgumentException
		{
			if(value instanceof Long)
			{
				return LONG;
			}
			if(value instanceof Double)
			{
				return DOUBLE;
			}
			if(value instanceof Integer)
			{
				return INTEGER;
			}
			if(value instanceof Float)
			{
				return FLOAT;
			}
			if(value instanceof Short)
			{
				return SHORT;
			}
			if(value instanceof Byte)
			{
				return BYTE;
			}
			if(value instanceof BigDecimal)
			{
				return BIG_DECIMAL;
			}
			throw new IllegalArgumentException("Number class '"+value.getClass().getName()+"' is not supported");
		}
		@SuppressWarnings("unchecked")
		public Number convert(double value)
		{
			switch(this)
			{
				case LONG:
					return (long)value;
				case DOUBLE:
					return value;
				case INTEGER:
					return (int)value;
				case FLOAT:
					return (float)value;
				case SHORT:
					return (short)value;
				case BYTE:
					return (byte)value;
				case BIG_DECIMAL:
					return BigDecimal.valueOf(value);
			}
			// Reached only if a constant is added without a case.
			throw new InstantiationError("can't convert "+this+" to a Number object");
		}
	}
}
