package br.com.eltara;

import android.view.View;

/**
 * Click handler that sends every click to LogupEmailActivity.openPrivPolicy; the clicked view is
 * ignored.
 */
class PrivacyPolicyClickListener extends butterknife.a.b_2 {
  final LogupEmailActivity_ViewBinding binding;

  final LogupEmailActivity activity;

  PrivacyPolicyClickListener(final LogupEmailActivity_ViewBinding binding,
                             final LogupEmailActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void a(final View v) {
    this.activity.openPrivPolicy();
  }
}
