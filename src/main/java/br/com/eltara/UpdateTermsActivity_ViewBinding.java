/*
 * Routes taps on the four buttons of UpdateTermsActivity to openTermUse, openPrivPolicy,
 * updateTermsPolicy and calcelUpdateTerms, one listener object each. It keeps each view so unbind
 * can detach its listener. No view fields of the activity are set; the binding holds only the
 * click sources.
 */
package br.com.eltara;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * ButterKnife binding for UpdateTermsActivity: the two document links, accept and cancel.
 */
public class UpdateTermsActivity_ViewBinding implements Unbinder {
  private UpdateTermsActivity target;

  private View viewOpenTerms;

  private View viewOpenPrivacy;

  private View viewAccept;

  private View viewCancel;

  @UiThread
  public UpdateTermsActivity_ViewBinding(UpdateTermsActivity target, View source) {
    this.target = target;

    View view;
    // Every button is required, so a layout missing one fails here with the method's name in the
    // message rather than at the first tap.
    view = Utils.findRequiredView(source, R.id.btn_open_terms_use, "method 'openTermUse'");
    viewOpenTerms = view;
    view.setOnClickListener(new OpenTermsOfUseClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_open_privacy_policy, "method 'openPrivPolicy'");
    viewOpenPrivacy = view;
    view.setOnClickListener(new OpenPrivacyPolicyClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_accept_terms, "method 'updateTermsPolicy'");
    viewAccept = view;
    view.setOnClickListener(new UpdateTermsPolicyClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_cancel_terms, "method 'calcelUpdateTerms'");
    viewCancel = view;
    view.setOnClickListener(new CancelUpdateTermsClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener drops the references the views hold to the activity.
    viewOpenTerms.setOnClickListener(null);
    viewOpenTerms = null;
    viewOpenPrivacy.setOnClickListener(null);
    viewOpenPrivacy = null;
    viewAccept.setOnClickListener(null);
    viewAccept = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
