package br.com.eltara.componentes;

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
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.SeekBar;

import br.com.eltara.R;
import app.media.MediaUtils;
import br.com.eltara.util.AppUtils;
import app.media.BitmapDecoder;

import java.math.BigDecimal;

/**
 * Widget for selecting a range of values.
 */
public class RangeSeekProgressBar<T extends Number> extends android.widget.SeekBar {
	/**
	 * This is the minimum gap between the selected values, in value units, checked on every thumb
	 * move.
	 */
	private double minRange;

    private Rect barRect;

    private Drawable thumbDrawable;

	private float barHeight;

    private Bitmap pressedLabel;

    private Bitmap normalLabel;

    private Bitmap disabledLabel;

    private int activeColor;

    private int inactiveColor;

    private static int textColor;

    private static float textSize;
    
    private float halfLabelWidth;

    private float halfLabelHeight;

    private int touchSlop;

	private boolean labelOverride;

	private boolean componentEnabled = true;

    private boolean dragging;

    private Drawable originalThumb;

    private float touchX;

	/**
	 * This text is shown until a textListener formats a value.
	 */
	private String minText = "00:00";

	private String maxText = "00:00";

    private int activePointerId = INVALID_POINTER_ID;

    private static final int INVALID_POINTER_ID = 255;

    public static final Integer DEFAULT_MINIMUM = 0;

    public static final Integer DEFAULT_MAXIMUM = 100;

    public static final Integer DEFAULT_INCREMENT = 1;

    private boolean nativeMode = true;

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The thumb currently being touched, or null
     */
    private Thumb pressedThumb = null;

    /**
     * The ratio of the normalized min value in the interval [0, 1]
     */
    protected double normalizedMin = 0.0;

	/**
	 * The ratio of the normalized max
	 * value in the interval [0, 1]
	 */
	protected double normalizedMax = 1.0;

	/**
	 * the absolute minimum value as double
	 */
	protected double minValue;

	/**
	 * the absolute maximum value as double
	 */
	protected double maxValue;

	/**
	 * the minimum absolute value of both thumbs
	 */
	protected T absoluteMin;

	/**
	 * the maximum absolute value of both thumbs
	 */
	protected T absoluteMax;

	/**
	 * the step value
	 */
	protected T step;

	/**
	 * the step
	 */
	protected double stepValue;

    /**
     * the number type of this seek bar
     */
    protected NumberType numberType;

    /**
     * the seek bar notify listener
     */
    private OnRangeSeekBarChangeListener<T> listener;


	private TextChangeListener<T> textListener;

	/**
	 * the margin at the ends of the normalized range within which both thumbs count as at the edges
	 */
	protected double edgeMargin = 0.0;

    /**
     * Callback listener interface to notify about changed range values.
     */
    public interface OnRangeSeekBarChangeListener<T extends Number> {

        public void onValuesChanged(RangeSeekProgressBar<T> bar, T minValue, T maxValue);
		/**
		 * min is true when the minimum thumb was the one released.
		 */
		public void onValuesChangedFinished(RangeSeekProgressBar<T> bar, T minValue, T maxValue, boolean min);

    }

	public interface TextChangeListener<T extends Number> {
		/**
		 * This is called for the min value, the max value and the span between them.
		 */
		String format(T value);
	}

    public RangeSeekProgressBar(Context context) {
        super(context);
        init(context, null);
    }

    public RangeSeekProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RangeSeekProgressBar(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        textSize = BitmapDecoder.dpToPx(context, 8);
        textColor = MediaUtils.getColorCompat(context, R.color.colorTextoBranco);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        initDefaults();

        // read seek bar custom attributes
        if (attrs == null) {
        	barHeight = BitmapDecoder.dpToPx(context, 1);
			activeColor = Color.WHITE;
			inactiveColor = Color.GRAY;
			labelOverride = false;
			// nativeMode starts true, so this passes false, and setNativeMode stores the opposite.
			// The field stays true and the bar draws as the native seek bar.
			setNativeMode(!nativeMode);
        } else {

	        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.RangeSeekProgressBar, 0, 0);
	        try {
		        T minValue = readNumber(array, R.styleable.RangeSeekProgressBar_rsbMin, DEFAULT_MINIMUM.intValue());
		        T maxValue = readNumber(array, R.styleable.RangeSeekProgressBar_rsbMax, DEFAULT_MAXIMUM.intValue());
		        T step = readNumber(array, R.styleable.RangeSeekProgressBar_rsbStep, DEFAULT_INCREMENT.intValue());
		        setRange(minValue, maxValue, step);

		        barHeight = array.getDimensionPixelSize(R.styleable.RangeSeekProgressBar_rsbBarHeight, 1);
		        activeColor = array.getColor(R.styleable.RangeSeekProgressBar_rsbActiveColor, Color.WHITE);
		        inactiveColor = array.getColor(R.styleable.RangeSeekProgressBar_rsbInactiveColor, Color.GRAY);
		        labelOverride = array.getBoolean(R.styleable.RangeSeekProgressBar_rsbDimmedLabels, false);
		        // The attribute defaults to false, which keeps the native seek bar unless the
		        // layout asks otherwise.
		        setNativeMode(array.getBoolean(R.styleable.RangeSeekProgressBar_rsbReadOnly, false));
	        } finally {
		        array.recycle();
	        }
        }

	    // A minimum range of 0 lets the two thumbs meet.
	    setMinRange(0);

		// Each label bitmap is rotated by −90 degrees with filtering before use.
		Matrix matrix = new Matrix();
		matrix.postRotate(-90);

	    Drawable labelPressed = BitmapDecoder.getTintedDrawable(context, R.drawable.label, MediaUtils.getColorCompat(context, R.color.padraoDestaque));
	    Bitmap bitmap = BitmapDecoder.drawableToBitmap(labelPressed);
	    pressedLabel = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

	    Drawable drawablePressed = BitmapDecoder.getTintedDrawable(context, R.drawable.label, MediaUtils.getColorCompat(context, R.color.colorTextoBranco));
	    bitmap = BitmapDecoder.drawableToBitmap(drawablePressed);
	    normalLabel = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

	    Drawable labelDrawable = BitmapDecoder.getTintedDrawable(context, R.drawable.label, MediaUtils.getColorCompat(context, R.color.corTextoCinza));
	    bitmap = BitmapDecoder.drawableToBitmap(labelDrawable);
	    disabledLabel = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

	    // All three label bitmaps come from the same drawable and rotation, so the pressed label's
	    // size serves for hit testing, drawing and measuring.
	    halfLabelWidth = pressedLabel.getWidth() * .5f;
        halfLabelHeight = pressedLabel.getHeight() * .5f;

		if (!isInEditMode()) {
			refreshRange();
		}

    	setFocusable(true);
    	setFocusableInTouchMode(true);
    	// The touch slop is used in ACTION_MOVE before a drag has started.
    	touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

	/**
	 * A missing attribute yields an Integer default, a float-typed one yields a Float, and
	 * anything else is read as an Integer. The casts to T are unchecked, so T is not enforced
	 * here.
	 */
	private T readNumber(TypedArray array, int index, int defaultVal) {
		TypedValue typedValue = array.peekValue(index);
        if (typedValue == null) {
            return (T) Integer.valueOf(defaultVal);
        }
		if (typedValue.type == TypedValue.TYPE_FLOAT) {
			return (T) (Float) array.getFloat(index, defaultVal);
		} else {
			return (T) (Integer) array.getInteger(index, defaultVal);
		}
	}

    /**
     * Returns null when neither thumb is within reach, and ACTION_DOWN then declines the whole
     * gesture.
     */
    private Thumb getThumbAt(float touchX) {
    	boolean minThumbPressed;
    	boolean maxThumbPressed;

        minThumbPressed = isNearThumb(touchX, normalizedMin);
        maxThumbPressed = isNearThumb(touchX, normalizedMax);
        if (minThumbPressed && maxThumbPressed) {
            return (touchX / getWidth()) > 0.5f ? Thumb.MIN : Thumb.MAX;
        } else if (minThumbPressed) {
            return Thumb.MIN;
        } else if (maxThumbPressed) {
            return Thumb.MAX;
        } else {
	        return null;
        }

    }

	/**
     * Tests if the given screen x coordinate is close enough to the thumb at the given normalized value.
     */
    private boolean isNearThumb(float x, double value) {
        // The reach is half the label width plus 10 dp on either side. For a 40 px label at
        // density 2, that is 20 + 20 = 40 px.
        return Math.abs(x - normalizedToPixel(value)) <= (halfLabelWidth + BitmapDecoder.dpToPx(getContext(), 10));
    }

    private void drawThumb(float screenCoord, boolean pressed, Canvas canvas, boolean posh) {
        Bitmap buttonToDraw;
        if (!labelOverride && posh) {
        	buttonToDraw = disabledLabel;
        } else if (pressed) {
			buttonToDraw = normalLabel;
        } else {
	        buttonToDraw = pressedLabel;
        }
        
        canvas.drawBitmap(buttonToDraw, screenCoord - halfLabelWidth, barRect.bottom, paint);
    }

    /**
     * Converts a pixel position on the screen to the normalized value (linear in [0, 1])
     * of the selected point. If the value is outside [0, 1], it is truncated.
     *
     * @param screenCoord the pixel position on the screen
     * @return the normalized value in [0, 1]
     */
    private double pixelToNormalized(float screenCoord) {
        int width = getWidth();
        // This returns 0 whenever the width is at most twice the combined padding, which also
        // covers a zero divisor. With 10 px padding on each side, a width of 40 or less gives 0.
        if (width <= (2 * (getPaddingLeft() + getPaddingRight()))) {
            // prevent division by zero, simply return 0.
            return 0d;
        }
        // For example, padding 10 + 10 and width 220 leave 200 px usable, so x = 110 → 100 / 200 =
        // 0.5. Values outside the track clamp to 0 or 1.
        double result = (screenCoord - getPaddingLeft()) / (width - (getPaddingLeft() + getPaddingRight()));
        return Math.min(1d, Math.max(0d, result));
    }

    /**
     * Converts the normalized value into the pixel position on the screen.
     *
     * @param normalizedCoord the normalized value between 0 and 1
     * @return the normalized position on the screen according to the normalized coordinate
     */
    private float normalizedToPixel(double normalizedCoord) {
        return (float) (getPaddingLeft() + normalizedCoord * (getWidth() - (getPaddingLeft() + getPaddingRight())));
    }

    private T snapToStep(T value) {
        double valDouble = value.doubleValue();
        // Snapping counts steps from zero, not from minValue. For example, value 12.6 with step 5
        // gives round(2.52) = 3, so 15. The result is then clamped into [minValue, maxValue], so
        // with min 3 and step 5 the lowest value stays 3.
        valDouble = Math.round(valDouble / stepValue) * stepValue;
        valDouble = Math.max(minValue, Math.min(maxValue, valDouble));

        return (T) numberType.convert(valDouble);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
	    if (nativeMode) {
		    super.onDraw(canvas);
		    return;
	    }
	    boolean act;

	    paint.setStyle(Paint.Style.FILL);
        paint.setColor(inactiveColor);
        paint.setAntiAlias(true);

	    // Both thumbs count as covering the full range when each lies within edgeMargin of its
	    // end. With a margin of 0, that means exactly 0 and 1. drawThumb then uses disabledLabel
	    // unless labelOverride is set.
	    if (normalizedMin <= edgeMargin && normalizedMax >= (1d - edgeMargin)) {
		    act = true;
	    } else {
		    act = false;
	    }

        // draw seek bar background line
        int top = (thumbDrawable.getBounds().top + thumbDrawable.getBounds().bottom) / 2;
        barRect = new Rect((int) normalizedToPixel(0d), top, getWidth() - getPaddingRight(), (int) (top + barHeight));

	    paint.setColor(inactiveColor);
        canvas.drawRect(barRect, paint);

        // draw seek bar active range line
        barRect = new Rect((int) normalizedToPixel(normalizedMin), top - 2, (int) normalizedToPixel(normalizedMax), (int) (top + barHeight + 2));

	    paint.setColor(activeColor);
        canvas.drawRect(barRect, paint);

	    if (!nativeMode && textListener != null) {
		    // The centre text is the span, max minus min, converted to T and formatted by
		    // textListener.
		    double sub = getSelectedMaxValue().doubleValue() - getSelectedMinValue().doubleValue();
		    String mainText = textListener.format((T) numberType.convert(sub));

		    float mainTextSize = textPaint.measureText(mainText);

		    // The text baseline sits one text size plus 5 px above the active bar.
		    float yMain = (barRect.top - textPaint.getTextSize()) - 5;

		    float x1 = barRect.left - (textPaint.measureText(minText) / 2f);

		    float xT = normalizedToPixel(0d);

		    float xT0 = xT - (mainTextSize / 2f);

		    float xT2 = barRect.right - (textPaint.measureText(maxText) / 2f);

		    float limit = getWidth() - getPaddingRight();

		    // The span text starts centred between the min and max texts. It is then pushed apart
		    // from them to keep 8 px gaps, and if the max text would pass the right edge, all
		    // three shift left. Only the left and right edges of these rectangles are compared.
		    float mean = (x1 + xT2) / 2f;

		    RectF rectT = new RectF(mean, yMain, mean + mainTextSize, textSize);
			RectF rect1 = new RectF(x1, yMain, x1 + mainTextSize, textSize);
			RectF rect2 = new RectF(xT2, yMain, xT2 + mainTextSize, textSize);

			// rect1 vs rectT
			if (rectT.left <= rect1.right + 8) {
				x1 = rectT.left - mainTextSize - 8;

				if (x1 < xT0) {
					mean = xT0 + mainTextSize + 8;
					x1 = xT0;
				}
			}

			// rectAtual vs retT2
			if ((mean + mainTextSize) > rect2.left - 8) {
				xT2 = mean + mainTextSize + 8;
				// mainTextRec > width
				if (xT2 + mainTextSize > limit) {
					xT2 = limit - (mainTextSize / 2f);
					// atualiza T
					mean = xT2 - mainTextSize - 8;
					// atualiza T1
					x1 = mean - mainTextSize - 8;
				}
			}

		    textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
			textPaint.setColor(textColor);

		    canvas.drawText(minText, x1, yMain, textPaint);

		    canvas.drawText(maxText, xT2, yMain, textPaint);

		    textPaint.setColor(activeColor);

		    textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			canvas.drawText(mainText, mean, yMain, textPaint);
	    }

	    if (!nativeMode) {
		    // draw minimum thumb
		    drawThumb(normalizedToPixel(normalizedMin), Thumb.MIN.equals(pressedThumb), canvas, act);
		    // draw maximum thumb
		    drawThumb(normalizedToPixel(normalizedMax), Thumb.MAX.equals(pressedThumb), canvas, act);
	    }
	    
	    // The native progress and thumb are drawn over the custom bar and labels.
	    super.onDraw(canvas);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	    if (nativeMode) {
		    return;
	    }
	    
        int width = getMeasuredWidth();

        // The height covers padding, one line of text, the thumb, and the full height of the label
        // hanging below the bar.
        int height = getPaddingTop() + getPaddingBottom() + (int) textSize + thumbDrawable.getBounds().height();

        if (!nativeMode) {
        	height += (int) (halfLabelHeight * 2);
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY) {
            height = Math.max(height, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcel) {
        // The cast assumes the state came from onSaveInstanceState below, and the keys must match.
        // Restored values skip the minRange check and the text refresh.
        Bundle bundle = (Bundle) parcel;
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"));

        normalizedMin = bundle.getDouble("MIN");
        normalizedMax = bundle.getDouble("MAX");
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcel = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER", parcel);
        bundle.putDouble("MIN", normalizedMin);
        bundle.putDouble("MAX", normalizedMax);
        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
	    // ignore touch events while the component is disabled
	    if (!componentEnabled) {
		    return false;
	    }

	    int pressedThumbIndex;

        getProgress();

	    if (nativeMode) {
			boolean b = super.onTouchEvent(ev);
		    return b;
	    }

	    switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		    case MotionEvent.ACTION_DOWN: {
				// On ACTION_DOWN there is a single pointer, and it becomes the tracked one.
				activePointerId = ev.getPointerId(ev.getPointerCount() - 1);
				touchX = ev.getX(ev.findPointerIndex(activePointerId));
				pressedThumb = getThumbAt(touchX);

				// Only handle thumb presses.
				if (pressedThumb == null) {
					// Declining the down event means no later events of this gesture reach the
					// view.
					return false;
				}

				setPressed(true);
				invalidate();
				beginDrag();
				trackTouchEvent(ev);
				// This keeps an enclosing scrolling parent from taking over the gesture while a
				// thumb moves.
				disallowParentIntercept();
			    break;
		    }

		    // The newest pointer becomes the tracked one, and touchX is reset so the slop is
		    // measured from where it landed.
		    case MotionEvent.ACTION_POINTER_DOWN: {
				final int index = ev.getPointerCount() - 1;
				touchX = ev.getX(index);
				activePointerId = ev.getPointerId(index);
				invalidate();
			    break;
		    }

		    case MotionEvent.ACTION_MOVE: {
				// Moves the currently pressed thumb.
				if (pressedThumb != null) {
					if (dragging) {
						trackTouchEvent(ev);
					} else {
						// Scroll to follow the motion event
						pressedThumbIndex = ev.findPointerIndex(activePointerId);
						final float x = ev.getX(pressedThumbIndex);
						// A drag starts only once the finger has moved more than the touch slop
						// from touchX.
						if (Math.abs(x - touchX) > touchSlop) {
							setPressed(true);
							invalidate();
							beginDrag();
							trackTouchEvent(ev);
							disallowParentIntercept();
						}
					}

					// This fires on every move while a thumb is held, even when the selected
					// values did not change.
					if (listener != null) {
						listener.onValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
					}
				}
			    break;
		    }

		    case MotionEvent.ACTION_UP: {
			    if (dragging) {
				    trackTouchEvent(ev);
				    endDrag();
				    setPressed(false);
			    } else {
				    // Touch up when we never crossed the touch slop threshold
				    // should be interpreted as a tap-seek to that location.
				    beginDrag();
				    trackTouchEvent(ev);
				    endDrag();
			    }

			    // This is read before pressedThumb is cleared, so the finished callback can report
			    // which thumb was released.
			    boolean minPressed = Thumb.MIN.equals(pressedThumb);
			    pressedThumb = null;

			    invalidate();
			    if (listener != null) {
				    listener.onValuesChangedFinished(this, getSelectedMinValue(), getSelectedMaxValue(), minPressed);
			    }
			    break;
		    }

		    case MotionEvent.ACTION_POINTER_UP: {
			    onPointerUp(ev);
			    invalidate();
			    break;
		    }

			// A cancelled gesture ends the drag without calling onValuesChangedFinished.
			case MotionEvent.ACTION_CANCEL: {
				if (dragging) {
					endDrag();
					setPressed(false);
				}
				invalidate();
				break;
			}
	    }

	    return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // This only stores the flag read by onTouchEvent. View's own enabled state is left
        // unchanged.
        setEnabledComponent(enabled);
    }

	@Override
	public void setMax(int max) {
		// absoluteMin is null until initDefaults or setRange has run, and setRangeValues needs it.
		// Every call also resets the selection to the full range.
		synchronized (this) {
			super.setMax(max);
			if (absoluteMin == null) {
				initDefaults();
			}

			T max1 = (T) NumberType.INTEGER.convert(max);
			// This keeps the current absolute minimum and replaces only the maximum.
			setRangeValues(absoluteMin, max1);
		}
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	public void setOnTextChangeListener(TextChangeListener<T> listener) {
		this.textListener = listener;
	}

    /**
     * Convenience method to set both thumb values at once.
     *
     * @param minValue the new min value
     * @param maxValue the new max value
     */
    public void setSelectedValues(T minValue, T maxValue) {
        setSelectedMinValue(minValue);
        setSelectedMaxValue(maxValue);
    }

	/**
	 * Resets the seek bar to it's initial state.
	 */
	public void reset() {
		// The min is set first, then the max; each setter clamps against the other's current
		// value.
		setSelectedMinValue(absoluteMin);
		setSelectedMaxValue(absoluteMax);

        setProgress(0);
	}

	/**
	 * Returns the absolute maximum value of the range.
	 *
	 * @return the maximum value
	 */
	public T getAbsoluteMaxValue() {
		return absoluteMax;
	}

	/**
	 * Returns the absolute minimum value of the range.
	 *
	 * @return the minimum value
	 */
	public T getAbsoluteMinValue() {
		return absoluteMin;
	}

	/**
	 * Returns the currently selected max value.
	 *
	 * @return the max value selected
	 */
	public T getSelectedMaxValue() {
		T max = denormalize(normalizedMax);
		return snapToStep(max);
	}

	/**
	 * Returns the currently selected min value.
	 *
	 * @return the min value selected
	 */
	public T getSelectedMinValue() {
		T min = denormalize(normalizedMin);
		return snapToStep(min);
	}

	/**
	 * Sets the currently selected maximum value. The widget will be invalidated and redrawn.
	 *
	 * @param value the value between absolute minumum and absolute maximum to set as the max
	 */
	public void setSelectedMaxValue(T value) {
	    // With a zero-width range, the max thumb is pinned to the right end.
	    if (0 == (maxValue - minValue)) { // prevent division by zero
            setNormalizedMaxValue(1d);
        } else {
		    setNormalizedMaxValue(normalize(value));
        }
	}

	/**
	 * Sets the currently selected minimum value. The widget will be invalidated and redrawn.
	 *
	 * @param value the value between absolute minumum and absolute maximum to set as the min
	 */
	public void setSelectedMinValue(T value) {
	    // prevent division by zero, simply use 0.
        if (0 == (maxValue - minValue)) {
            setNormalizedMinValue(0d);
        } else {
		    setNormalizedMinValue(normalize(value));
        }
	}

	/**
	 * Sets the minimal range between the thumbs.
	 *
	 * @param minRange the minimum range between the thumbs
	 */
	public void setMinRange(double minRange) {
		this.minRange = minRange;
	}

	/**
	 * Sets the absolute range and the step, then resets the selection.
	 *
	 * @param minValue the absolute minimum value of the range
	 * @param maxValue the absolute maximum value of the range
	 * @param step the step
	 */
	public void setRange(T minValue, T maxValue, T step) {
		this.step = step;
		setRangeValues(minValue, maxValue);
	}

	/**
	 * Switches between the custom range drawing and the native seek bar.
	 *
	 * @param nativeMode true for the custom range drawing, false for the native seek bar
	 */
	public void setNativeMode(boolean nativeMode) {
		// The field holds the inverse of the argument. An argument of true clears nativeMode,
		// which sends onDraw, onMeasure and onTouchEvent down the custom path.
		this.nativeMode = !nativeMode;

		if (nativeMode) {
			getProgressDrawable().setColorFilter(0, PorterDuff.Mode.MULTIPLY);
			setPadding(getPaddingLeft(), (int) textSize, getPaddingRight(), getPaddingBottom());
		} else {
			getProgressDrawable().setColorFilter(inactiveColor, PorterDuff.Mode.MULTIPLY);
			// This restores the unscaled drawable. setThumb reads the nativeMode field that was
			// just assigned, so it picks the matching branch.
			setThumb(originalThumb);
		}

		setEnabled(!nativeMode);
		invalidate();
	}

	private void initDefaults() {
		absoluteMin = (T) RangeSeekProgressBar.DEFAULT_MINIMUM;
		// The absolute max follows the bar's current max, and the type is INTEGER.
		absoluteMax = (T) RangeSeekProgressBar.NumberType.INTEGER.convert(getMax());
		step = (T) DEFAULT_INCREMENT;

		refreshRange();
	}

	private void refreshRange() {
	    minValue = absoluteMin.doubleValue();
		maxValue = absoluteMax.doubleValue();
		stepValue = step.doubleValue();
		// The number type comes from absoluteMin's class, and an unsupported class throws
		// IllegalArgumentException.
		numberType = NumberType.fromNumber(absoluteMin);
	}

	/**
	 * This is called when the user has started dragging a thumb.
	 */
	void beginDrag() {
		dragging = true;
	}

	/**
	 * This is called when the user either releases his touch or the touch is canceled.
	 */
	void endDrag() {
		dragging = false;
	}

	private void disallowParentIntercept() {
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	private void setEnabledComponent(boolean enabled) {
		componentEnabled = enabled;
	}

	private void onPointerUp(MotionEvent ev) {
		// The index of the lifting pointer is packed into the action bits.
		final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
				>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		if (ev.getPointerId(pointerIndex) == activePointerId) {
			// The other of the first two pointers takes over tracking.
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			touchX = ev.getX(newPointerIndex);
			activePointerId = ev.getPointerId(newPointerIndex);
		}
	}

	/**
	 * Tracks a movement of the touch point
	 */
	private void trackTouchEvent(MotionEvent event) {
		final int pointerIndex = event.findPointerIndex(activePointerId);
		final float x = event.getX(pointerIndex);

		if (Thumb.MIN.equals(pressedThumb)) {
			setNormalizedMinValue(pixelToNormalized(x));
		} else if (Thumb.MAX.equals(pressedThumb)) {
			setNormalizedMaxValue(pixelToNormalized(x));
		}
	}

	/**
	 * Sets normalized min value to value so that 0 <= value <= normalized max value <= 1. The View will get invalidated when calling this method.
	 *
	 * @param value The new normalized min value to set.
	 */
	private void setNormalizedMinValue(double value) {
		T val = denormalize(value);

		// The move is dropped entirely, not clamped, when it would leave less than minRange
		// between this value and the snapped max. After that, the min is held within [0,
		// normalizedMax].
		if (getSelectedMaxValue().doubleValue() - val.doubleValue() < minRange) {
			return;
		}

		normalizedMin = Math.max(0d, Math.min(1d, Math.min(value, normalizedMax)));
		if (textListener != null) {
			minText = textListener.format(getSelectedMinValue());
		}

		invalidate();
	}

	/**
	 * Sets normalized max value to value so that 0 <= normalized min value <= value <= 1. The View will get invalidated when calling this method.
	 *
	 * @param value The new normalized max value to set.
	 */
	private void setNormalizedMaxValue(double value) {
		T val = denormalize(value);
		// This mirrors the min setter. The move is dropped when the gap to the snapped min would
		// fall below minRange, and the max is held within [normalizedMin, 1].
		if ((val.doubleValue() - getSelectedMinValue().doubleValue()) < minRange) {
			return;
		}

		normalizedMax = Math.max(0d, Math.min(1d, Math.max(value, normalizedMin)));
		if (textListener != null) {
			maxText = textListener.format(getSelectedMaxValue());
		}

		invalidate();
	}

	/**
	 * Converts a normalized value to a Number object in the value space between absolute minimum and maximum,
	 * rounded to two decimal places.
	 */
	protected T denormalize(double normalized) {
		normalized = minValue + normalized * (maxValue - minValue);

		// Math.round(normalized * 100) / 100d keeps two decimals, e.g. 12.345 → round(1234.5) =
		// 1235 → 12.35. convert then truncates for integer types, e.g. 7.99 → 7 for INTEGER.
		return (T) numberType.convert(Math.round(normalized * 100) / 100d);
	}

	/**
	 * Converts a number in the value space of absolute minimum and maximum to a normalized double value
	 */
	protected double normalize(T value) {
		if (0 == (maxValue - minValue)) { // prevent division by zero, simply return 0.
			return 0d;
		}

		// There is no clamping here; the normalized setters clamp. For example, min 10, max 50,
		// value 20 → (20 − 10) / 40 = 0.25.
		return (value.doubleValue() - minValue) / (maxValue - minValue);
	}

	@Override
    public void setThumb(Drawable thumb) {
	    originalThumb = thumb;

		if (!nativeMode) {
			// In custom mode the thumb is shrunk to 90%, e.g. 40×40 → 36×36. originalThumb keeps
			// the unscaled drawable.
			Bitmap bitmap = BitmapDecoder.drawableToBitmap(thumb);

			// Resize the bitmap
			double width = bitmap.getWidth();
			double height = bitmap.getHeight();

			bitmap = Bitmap.createScaledBitmap(bitmap, (int) (width * 0.9d), (int) (height * 0.9d), true);

			Drawable d = new BitmapDrawable(getResources(), bitmap);

			super.setThumb(d);
			thumbDrawable = d;
		} else {
			super.setThumb(thumb);
			thumbDrawable = thumb;
		}
    }

	private void setRangeValues(T minValue, T maxValue) {
		this.absoluteMin = minValue;
		this.absoluteMax = maxValue;

		// The labels are refreshed only when a textListener is already set; otherwise they keep
		// their previous text.
		if (textListener != null) {
			minText = textListener.format(this.absoluteMin);
			maxText = textListener.format(this.absoluteMax);
		}

		refreshRange();

		// The selection is reset to the absolute ends of the new range.
		reset();
	}

	protected enum NumberType {
		LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;

		public static <E extends Number> NumberType fromNumber(E value) throws IllegalArgumentException {
			if (value instanceof Long) {
				return LONG;
			}
			if (value instanceof Double) {
				return DOUBLE;
			}
			if (value instanceof Integer) {
				return INTEGER;
			}
			if (value instanceof Float) {
				return FLOAT;
			}
			if (value instanceof Short) {
				return SHORT;
			}
			if (value instanceof Byte) {
				return BYTE;
			}
			if (value instanceof BigDecimal) {
				return BIG_DECIMAL;
			}
			throw new IllegalArgumentException("Number class '" + value.getClass().getName() + "' is not supported");
		}

		/**
		 * Narrowing casts truncate toward zero, e.g. 2.7 → 2 and −2.7 → −2. SHORT and BYTE values
		 * outside their range wrap around.
		 */
		public Number convert(double value) {
			switch (this) {
				case LONG:
					return (long) value;
				case DOUBLE:
					return value;
				case INTEGER:
					return (int) value;
				case FLOAT:
					return (float) value;
				case SHORT:
					return (short) value;
				case BYTE:
					return (byte) value;
				case BIG_DECIMAL:
					return BigDecimal.valueOf(value);
			}
			// This is reached only if a constant lacks a case above.
			throw new InstantiationError("can't convert " + this + " to a Number object");
		}
	}

	private enum Thumb {
		MIN, MAX
	}

}
