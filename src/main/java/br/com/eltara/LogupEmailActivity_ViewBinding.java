/*
 * Butter Knife binder that connects a LogupEmailActivity to its inflated layout. The constructor
 * looks up each required view by id, stores it in the activity's fields, and attaches text
 * watchers, checked-change listeners and click listeners built with both this binder and the
 * activity. Every view that gets a listener, and every watcher, is also kept in this binder's own
 * fields so that unbind can detach them later. unbind may run once per binding: it clears the
 * activity's fields, removes or resets each listener, and drops its own references.
 */
package br.com.eltara;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LogupEmailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills. It becomes null after unbind, which is how a second
   * unbind is detected.
   */
  private LogupEmailActivity target;

  /**
   * Listened views are kept here as well as in the activity because unbind nulls the activity
   * fields before it detaches listeners, and it still needs these views at that point.
   */
  private View txtNameView;
  /**
   * Each watcher is stored because removeTextChangedListener needs the same instance that was
   * added.
   */
  private TextWatcher txtNameTextWatcher;
  private View txtLastNameView;
  private TextWatcher txtLastNameTextWatcher;
  private View dateBDateView;
  private TextWatcher dateBDateTextWatcher;
  private View txtEmailView;
  private TextWatcher txtEmailTextWatcher;
  private View txtPasswordView;
  private TextWatcher txtPasswordTextWatcher;
  private View checkTermsUseView;
  private View checkPrivacyPolicyView;
  private View btnSubmitView;
  private View btnResendView;
  private View backArrowView;
  private View backFromValidationView;
  private View doneValidationView;
  private View termUseView;
  private View privPolicyView;

  @UiThread
  public LogupEmailActivity_ViewBinding(LogupEmailActivity target, View source) {
    this.target = target;

    // One temporary variable serves each listened view: the same lookup result feeds the field
    // cast, the stored view field and the listener attachment.
    View view;
    target.layoutHolderProfile = Utils.findRequiredViewAsType(source, R.id.holder_profile, "field 'layoutHolderProfile'", LinearLayout.class);
    target.layoutHolderSendEmail = Utils.findRequiredViewAsType(source, R.id.view_holder_validate_email, "field 'layoutHolderSendEmail'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.input_name_txt, "field 'txtName' and method 'changedTextOnEditName'");
    target.txtName = Utils.castView(view, R.id.input_name_txt, "field 'txtName'", EditText.class);
    txtNameView = view;
    txtNameTextWatcher = new LogupEmailNameWatcher(this, target);
    ((TextView) view).addTextChangedListener(txtNameTextWatcher);
    target.txtheader = Utils.findRequiredViewAsType(source, R.id.title_logup_email, "field 'txtheader'", TextView.class);
    target.inputLayoutName = Utils.findRequiredViewAsType(source, R.id.inputLayoutName, "field 'inputLayoutName'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.input_lastname_txt, "field 'txtLastName' and method 'changedTextOnEditLastname'");
    target.txtLastName = Utils.castView(view, R.id.input_lastname_txt, "field 'txtLastName'", EditText.class);
    txtLastNameView = view;
    txtLastNameTextWatcher = new LogupEmailLastNameWatcher(this, target);
    ((TextView) view).addTextChangedListener(txtLastNameTextWatcher);
    target.inputLayoutLastname = Utils.findRequiredViewAsType(source, R.id.inputLayoutLastname, "field 'inputLayoutLastname'", TextInputLayout.class);
    target.inputLayoutDate = Utils.findRequiredViewAsType(source, R.id.inputLayoutBdate, "field 'inputLayoutDate'", TextInputLayout.class);
    // The birth-date field is the only view with two hooks, a click listener and a text watcher,
    // so unbind detaches both from dateBDateView.
    view = Utils.findRequiredView(source, R.id.input_bdate, "field 'dateBDate', method 'openDialogPickDate', and method 'changedTextOnEditDate'");
    target.dateBDate = Utils.castView(view, R.id.input_bdate, "field 'dateBDate'", EditText.class);
    dateBDateView = view;
    view.setOnClickListener(new DatePickerClickListener(this, target));
    dateBDateTextWatcher = new LogupEmailDateWatcher(this, target);
    ((TextView) view).addTextChangedListener(dateBDateTextWatcher);
    target.inputLayoutCountry = Utils.findRequiredViewAsType(source, R.id.inputLayoutCountry, "field 'inputLayoutCountry'", TextInputLayout.class);
    target.spinnerCountry = Utils.findRequiredViewAsType(source, R.id.spinner_country, "field 'spinnerCountry'", Spinner.class);
    target.inputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.inputLayoutLogupEmail, "field 'inputLayoutEmail'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.input_logup_email, "field 'txtEmail' and method 'changedTextOnEditEmailLogup'");
    target.txtEmail = Utils.castView(view, R.id.input_logup_email, "field 'txtEmail'", EditText.class);
    txtEmailView = view;
    txtEmailTextWatcher = new LogupEmailAddressWatcher(this, target);
    ((TextView) view).addTextChangedListener(txtEmailTextWatcher);
    target.inputLayoutPassword = Utils.findRequiredViewAsType(source, R.id.inputLayoutLogupPassword, "field 'inputLayoutPassword'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.input_logup_password, "field 'txtPassword' and method 'changedTextOnEditPasswordLogup'");
    target.txtPassword = Utils.castView(view, R.id.input_logup_password, "field 'txtPassword'", EditText.class);
    txtPasswordView = view;
    txtPasswordTextWatcher = new LogupEmailPasswordWatcher(this, target);
    ((TextView) view).addTextChangedListener(txtPasswordTextWatcher);
    target.labelPassword = Utils.findRequiredViewAsType(source, R.id.label_logup_password, "field 'labelPassword'", TextView.class);
    // Both checkboxes name the same changedTextOnEditCheckBoxes method in their descriptions, but
    // each gets its own listener class.
    view = Utils.findRequiredView(source, R.id.checkbox_term_use, "field 'checkTermsUse' and method 'changedTextOnEditCheckBoxes'");
    target.checkTermsUse = Utils.castView(view, R.id.checkbox_term_use, "field 'checkTermsUse'", CheckBox.class);
    checkTermsUseView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new LogupEmailCheckedListener(this, target));
    view = Utils.findRequiredView(source, R.id.checkbox_priv_policy, "field 'checkPrivacyPolicy' and method 'changedTextOnEditCheckBoxes'");
    target.checkPrivacyPolicy = Utils.castView(view, R.id.checkbox_priv_policy, "field 'checkPrivacyPolicy'", CheckBox.class);
    checkPrivacyPolicyView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new LogupEmailCheckedListenerAlt(this, target));
    target.termsErrorMsg = Utils.findRequiredViewAsType(source, R.id.terms_error_msg, "field 'termsErrorMsg'", TextView.class);
    target.textViewPassword = Utils.findRequiredViewAsType(source, R.id.txt_logup_password, "field 'textViewPassword'", TextView.class);
    view = Utils.findRequiredView(source, R.id.register_btn, "field 'btnSubmit' and method 'createAccountWithEmail'");
    target.btnSubmit = Utils.castView(view, R.id.register_btn, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new LogupCreateAccountClickListener(this, target));
    target.txtTermsLogup = Utils.findRequiredViewAsType(source, R.id.txt_terms_logup, "field 'txtTermsLogup'", TextView.class);
    target.txtPrivacyLogup = Utils.findRequiredViewAsType(source, R.id.txt_privacy_logup, "field 'txtPrivacyLogup'", TextView.class);
    target.userEmailView = Utils.findRequiredViewAsType(source, R.id.user_email_validation, "field 'userEmailView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_resend_email_logup, "field 'btnResenEmailValidation' and method 'resendEmailVerification'");
    target.btnResenEmailValidation = Utils.castView(view, R.id.button_resend_email_logup, "field 'btnResenEmailValidation'", Button.class);
    btnResendView = view;
    view.setOnClickListener(new LogupEmailResendAction(this, target));
    target.groupDateBirth = Utils.findRequiredViewAsType(source, R.id.group_date_birth, "field 'groupDateBirth'", LinearLayout.class);
    target.groupCountry = Utils.findRequiredViewAsType(source, R.id.group_country, "field 'groupCountry'", LinearLayout.class);
    // These two back views have no activity field; they are looked up only to attach listeners,
    // and their descriptions both name backArrowClick.
    view = Utils.findRequiredView(source, R.id.go_back_arrow_3, "method 'backArrowClick'");
    backArrowView = view;
    view.setOnClickListener(new LogupEmailBackClickAction(this, target));
    view = Utils.findRequiredView(source, R.id.btn_back_from_validation_at_logup, "method 'backArrowClick'");
    backFromValidationView = view;
    view.setOnClickListener(new LogupEmailBackArrowAction(this, target));
    view = Utils.findRequiredView(source, R.id.button_done_email_validation, "method 'verifyEmailValidation'");
    doneValidationView = view;
    view.setOnClickListener(new LogupEmailVerifyAction(this, target));
    view = Utils.findRequiredView(source, R.id.imgBtn_term_use, "method 'openTermUse'");
    termUseView = view;
    view.setOnClickListener(new LogupEmailTermsAction(this, target));
    view = Utils.findRequiredView(source, R.id.imgBtn_priv_policy, "method 'openPrivPolicy'");
    privPolicyView = view;
    view.setOnClickListener(new PrivacyPolicyClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local so it can be cleared at once while the field nulling below
    // still reaches the activity.
    LogupEmailActivity target = this.target;
    // A second call, or a call after the fields were cleared, fails here instead of hitting null
    // views further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the activity release its views after unbinding; any later access
    // to them in the activity gets null.
    target.layoutHolderProfile = null;
    target.layoutHolderSendEmail = null;
    target.txtName = null;
    target.txtheader = null;
    target.inputLayoutName = null;
    target.txtLastName = null;
    target.inputLayoutLastname = null;
    target.inputLayoutDate = null;
    target.dateBDate = null;
    target.inputLayoutCountry = null;
    target.spinnerCountry = null;
    target.inputLayoutEmail = null;
    target.txtEmail = null;
    target.inputLayoutPassword = null;
    target.txtPassword = null;
    target.labelPassword = null;
    target.checkTermsUse = null;
    target.checkPrivacyPolicy = null;
    target.termsErrorMsg = null;
    target.textViewPassword = null;
    target.btnSubmit = null;
    target.txtTermsLogup = null;
    target.txtPrivacyLogup = null;
    target.userEmailView = null;
    target.btnResenEmailValidation = null;
    target.groupDateBirth = null;
    target.groupCountry = null;

    ((TextView) txtNameView).removeTextChangedListener(txtNameTextWatcher);
    // Each watcher reference is dropped only after its removal, because removal needs the exact
    // instance that was added.
    txtNameTextWatcher = null;
    ((TextView) txtLastNameView).removeTextChangedListener(txtLastNameTextWatcher);
    txtLastNameTextWatcher = null;
    ((TextView) dateBDateView).removeTextChangedListener(dateBDateTextWatcher);
    dateBDateTextWatcher = null;
    ((TextView) txtEmailView).removeTextChangedListener(txtEmailTextWatcher);
    txtEmailTextWatcher = null;
    ((TextView) txtPasswordView).removeTextChangedListener(txtPasswordTextWatcher);
    txtPasswordTextWatcher = null;
    // The birth-date click listener is cleared here, while dateBDateView is still held; the view
    // references are dropped after.
    dateBDateView.setOnClickListener(null);
    txtNameView = null;
    txtLastNameView = null;
    dateBDateView = null;
    txtEmailView = null;
    txtPasswordView = null;
    ((CompoundButton) checkTermsUseView).setOnCheckedChangeListener(null);
    // A CompoundButton keeps a single checked-change listener, so setting it to null fully
    // detaches the one set in the constructor.
    checkTermsUseView = null;
    ((CompoundButton) checkPrivacyPolicyView).setOnCheckedChangeListener(null);
    checkPrivacyPolicyView = null;
    // Click listeners are likewise single per view, so setting null detaches each one before its
    // reference is dropped.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    btnResendView.setOnClickListener(null);
    btnResendView = null;
    backArrowView.setOnClickListener(null);
    backArrowView = null;
    backFromValidationView.setOnClickListener(null);
    backFromValidationView = null;
    doneValidationView.setOnClickListener(null);
    doneValidationView = null;
    termUseView.setOnClickListener(null);
    termUseView = null;
    privPolicyView.setOnClickListener(null);
    privPolicyView = null;
  }
}
