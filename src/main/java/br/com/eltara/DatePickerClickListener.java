/*
 * A debounced click handler that opens the date dialog on the LogupEmailActivity it was built
 * with, by calling openDialogPickDate.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DatePickerClickListener extends DebouncingOnClickListener {
  final LogupEmailActivity_ViewBinding binding;

  final LogupEmailActivity activity;

  DatePickerClickListener(LogupEmailActivity_ViewBinding binding, LogupEmailActivity prop0) {
    this.binding = binding;
    activity = prop0;
  }

  @Override
  public void doClick(View p0) {
    activity.openDialogPickDate();
  }
}
