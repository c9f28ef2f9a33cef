/*
 * Hides the soft keyboard for an activity, and attaches a listener that does so to every view in a
 * tree except AutoFitEditText instances.
 */
package br.com.eltara.views;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils
{
  public static void hideKeyboard(Activity activity)
  {
    InputMethodManager inputMethodManager =
      (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

    // Nothing happens unless some view has focus and is attached to a window.
    if(activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null)
      inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
  }

  public static void setupHideKeyboard(final Activity activity, View view, AutoFitEditText editText)
  {
    if(!(view instanceof AutoFitEditText))
      view.setOnTouchListener(new HideKeyboardTouchListener(activity, editText));

    // Recurses depth-first into the children, so touching any view other than the edit text hides
    // the keyboard.
    if(view instanceof ViewGroup)
      for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
        setupHideKeyboard(activity, ((ViewGroup) view).getChildAt(i), editText);
  }
}
