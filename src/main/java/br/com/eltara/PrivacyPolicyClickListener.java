/*
 * Debounced click listener that opens the privacy policy through
 * LogupEmailActivity.openPrivPolicy, ignoring rapid repeated taps.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PrivacyPolicyClickListener extends DebouncingOnClickListener {
  final LogupEmailActivity_ViewBinding binding;

  final LogupEmailActivity activity;

  PrivacyPolicyClickListener(final LogupEmailActivity_ViewBinding binding,
                             final LogupEmailActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(final View v) {
    this.activity.openPrivPolicy();
  }
}
