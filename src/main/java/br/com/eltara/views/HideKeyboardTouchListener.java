/*
 * A touch listener that hides the soft keyboard and, when the edit text's size has fallen below
 * its minimum, removes its line breaks.
 */
package br.com.eltara.views;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

final class HideKeyboardTouchListener implements View.OnTouchListener
{
  final Activity activity;
  final AutoFitEditText editText;

  HideKeyboardTouchListener(Activity activity, AutoFitEditText editText)
  {
    this.activity = activity;
    this.editText = editText;
  }

  public boolean onTouch(View v, MotionEvent event)
  {
    KeyboardUtils.hideKeyboard(activity);

    if(editText.getMinTextSize() != null && editText.getTextSize() < editText.getMinTextSize())
      this.editText.setText(editText.getText().toString().replace("\n", ""));

    // Returning false leaves the touch to the view's own handling.
    return false;
  }
}
