/*
 * Keeps the inner EditText on the same background drawable by reapplying it each time the layout's
 * drawable state changes and each time an error is set, always after the superclass handling has
 * run.
 */
package br.com.eltara.componentes.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.EditText;

import br.com.eltara.R;

public class RoundedBorderedTextInputLayout extends TextInputLayout
{
	private Context context;
	public RoundedBorderedTextInputLayout(Context context) {
		super(context);
		this.context = context;
	}
	public RoundedBorderedTextInputLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	public RoundedBorderedTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}
	@Override
	protected void drawableStateChanged()
	{
		super.drawableStateChanged();
		EditText editText = getEditText();
		// getEditText returns null until an EditText child has been added, so the background is
		// only set once one exists.
		if(editText != null)
		{
			editText.setBackground(ContextCompat.getDrawable(context, R.drawable.input_box_style));
		}
	}
	@Override
	public void setError(@Nullable CharSequence error)
	{
		super.setError(error);
		EditText editText = getEditText();
		if(editText != null)
		{
			// Setting the background after super.setError means it is the last one applied when an
			// error is shown or cleared.
			editText.setBackground(ContextCompat.getDrawable(context, R.drawable.input_box_style));
		}
	}
}
