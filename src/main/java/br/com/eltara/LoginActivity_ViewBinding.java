/*
 * Connects LoginActivity's view fields and handlers to the inflated layout. The constructor finds
 * each required id, casts it into the matching activity field, and attaches text watchers and
 * click listeners built with the activity. The description passed with each lookup names the field
 * or method in the error ButterKnife raises when that id is missing or of the wrong type. unbind
 * reverses all of this, and a second call throws because target is already null.
 */
package br.com.eltara;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also makes it the marker that blocks a second unbind.
   */
  private LoginActivity target;

  /**
   * The views are kept here because unbind clears the activity's fields first, and these
   * references still let it detach listeners from the exact views they were set on.
   */
  private View viewInputEmailTxt;

  private TextWatcher viewInputEmailTxtTextWatcher;

  private View viewInputPasswordTxt;

  private TextWatcher viewInputPasswordTxtTextWatcher;

  private View viewEmailButtonSigin;

  private View viewBtnEmailSignup;

  private View viewResendEmailValidationButton;

  private View viewFbBtn1;

  private View viewFbBtn2;

  private View viewGoogleLoginButton;

  private View viewGoogleBtn1;

  private View viewGoogleBtn2;

  private View viewEmailLogup;

  private View viewBtnPasswordForgotten;

  private View viewGoBackArrow;

  private View viewBtnBackFromValidationAtLogin;

  private View viewButtonDoneEmailValidationInLogin;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.input_email_txt, "field 'txtEmail' and method 'changedTextOnEditEmail'");
    target.txtEmail = Utils.castView(view, R.id.input_email_txt, "field 'txtEmail'", EditText.class);
    viewInputEmailTxt = view;
    // Only onTextChanged reacts. Any edit to the e-mail field clears the error on
    // inputLayoutEmail, so a message from validateLoginFields disappears as soon as the user
    // types.
    viewInputEmailTxtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.changedTextOnEditEmail();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewInputEmailTxtTextWatcher);
    target.inputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.inputLayoutEmail, "field 'inputLayoutEmail'", TextInputLayout.class);
    target.inputLayoutPassword = Utils.findRequiredViewAsType(source, R.id.inputLayoutPassword, "field 'inputLayoutPassword'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.input_password_txt, "field 'txtPassword' and method 'changedTextOnEditPassword'");
    target.txtPassword = Utils.castView(view, R.id.input_password_txt, "field 'txtPassword'", EditText.class);
    viewInputPasswordTxt = view;
    // Same pattern for the password field, which clears the error on inputLayoutPassword.
    viewInputPasswordTxtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.changedTextOnEditPassword();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewInputPasswordTxtTextWatcher);
    view = Utils.findRequiredView(source, R.id.email_button_sigin, "field 'btnEmailSignin' and method 'signInWithEmail'");
    target.btnEmailSignin = Utils.castView(view, R.id.email_button_sigin, "field 'btnEmailSignin'", Button.class);
    viewEmailButtonSigin = view;
    // Each click listener class is built with this binding and the target. The description strings
    // record the handler name used in lookup errors.
    view.setOnClickListener(new LoginEmailClickListener2(this, target));
    view = Utils.findRequiredView(source, R.id.btn_email_signup, "field 'btnEmailSignup' and method 'emailRegistering'");
    target.btnEmailSignup = Utils.castView(view, R.id.btn_email_signup, "field 'btnEmailSignup'", TextView.class);
    viewBtnEmailSignup = view;
    view.setOnClickListener(new EmailRegisterClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.resend_email_validation_button, "field 'btnReSendEmail' and method 'sendEmailVerification'");
    target.btnReSendEmail = Utils.castView(view, R.id.resend_email_validation_button, "field 'btnReSendEmail'", Button.class);
    viewResendEmailValidationButton = view;
    view.setOnClickListener(new SendEmailVerificationClickListener(this, target));
    // The Facebook SDK button gets no click listener from this binding; onCreate registers its
    // callback.
    target.btnFbLoginHidden = Utils.findRequiredViewAsType(source, R.id.fb_btn_login, "field 'btnFbLoginHidden'", LoginButton.class);
    view = Utils.findRequiredView(source, R.id.fb_btn1, "field 'btFacebookLogin' and method 'fbLogin'");
    target.btFacebookLogin = Utils.castView(view, R.id.fb_btn1, "field 'btFacebookLogin'", Button.class);
    viewFbBtn1 = view;
    view.setOnClickListener(new FacebookLoginClickListener(this, target));
    // Both Facebook buttons are described with fbLogin, and onCreate hides both of them.
    view = Utils.findRequiredView(source, R.id.fb_btn2, "field 'btFacebookLogup' and method 'fbLogin'");
    target.btFacebookLogup = Utils.castView(view, R.id.fb_btn2, "field 'btFacebookLogup'", Button.class);
    viewFbBtn2 = view;
    view.setOnClickListener(new FacebookLoginButtonClickListener(this, target));
    target.viewLoginHome = Utils.findRequiredView(source, R.id.login_screen, "field 'viewLoginHome'");
    target.viewEmailLogin = Utils.findRequiredView(source, R.id.holder_email_login, "field 'viewEmailLogin'");
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_at_login, "field 'videoView'", VideoView.class);
    target.validationEmailScreen = Utils.findRequiredViewAsType(source, R.id.validate_email_container_in_login, "field 'validationEmailScreen'", LinearLayout.class);
    target.userEmailView = Utils.findRequiredViewAsType(source, R.id.user_email_validation_in_login, "field 'userEmailView'", TextView.class);
    // The three Google buttons have no field on the activity, so the View kept here exists only so
    // unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.google_login_button, "method 'loginGoole'");
    viewGoogleLoginButton = view;
    view.setOnClickListener(new GoogleLoginButtonClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.google_btn1, "method 'loginGoole'");
    viewGoogleBtn1 = view;
    view.setOnClickListener(new GoogleLoginClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.google_btn2, "method 'loginGoole'");
    viewGoogleBtn2 = view;
    view.setOnClickListener(new LoginGoogleClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.email_logup, "method 'showLoginEmail'");
    viewEmailLogup = view;
    view.setOnClickListener(new LoginEmailClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_password_forgotten, "method 'showRecoverPassword'");
    viewBtnPasswordForgotten = view;
    view.setOnClickListener(new LoginRecoverPasswordListener(this, target));
    view = Utils.findRequiredView(source, R.id.go_back_arrow, "method 'backArrowClick'");
    viewGoBackArrow = view;
    view.setOnClickListener(new LoginBackArrowListener(this, target));
    // The second back control shares backArrowClick with the arrow, and that method runs
    // onBackPressed.
    view = Utils.findRequiredView(source, R.id.btn_back_from_validation_at_login, "method 'backArrowClick'");
    viewBtnBackFromValidationAtLogin = view;
    view.setOnClickListener(new LoginBackClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.button_done_email_validation_in_login, "method 'verifyEmailValidation'");
    viewButtonDoneEmailValidationInLogin = view;
    view.setOnClickListener(new LoginVerifyEmailClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // The check makes a repeated call fail clearly instead of reaching the views, which are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtEmail = null;
    target.inputLayoutEmail = null;
    target.inputLayoutPassword = null;
    target.txtPassword = null;
    target.btnEmailSignin = null;
    target.btnEmailSignup = null;
    target.btnReSendEmail = null;
    target.btnFbLoginHidden = null;
    target.btFacebookLogin = null;
    target.btFacebookLogup = null;
    target.viewLoginHome = null;
    target.viewEmailLogin = null;
    target.videoView = null;
    target.validationEmailScreen = null;
    target.userEmailView = null;

    ((TextView) viewInputEmailTxt).removeTextChangedListener(viewInputEmailTxtTextWatcher);
    // Removing the watcher needs the exact instance that was added, which is why it was kept in a
    // field; the field is cleared only after that removal.
    viewInputEmailTxtTextWatcher = null;
    viewInputEmailTxt = null;
    ((TextView) viewInputPasswordTxt).removeTextChangedListener(viewInputPasswordTxtTextWatcher);
    viewInputPasswordTxtTextWatcher = null;
    viewInputPasswordTxt = null;
    // Each click listener is cleared before its view reference is dropped, so those views no
    // longer point back into the activity through the binding.
    viewEmailButtonSigin.setOnClickListener(null);
    viewEmailButtonSigin = null;
    viewBtnEmailSignup.setOnClickListener(null);
    viewBtnEmailSignup = null;
    viewResendEmailValidationButton.setOnClickListener(null);
    viewResendEmailValidationButton = null;
    viewFbBtn1.setOnClickListener(null);
    viewFbBtn1 = null;
    viewFbBtn2.setOnClickListener(null);
    viewFbBtn2 = null;
    viewGoogleLoginButton.setOnClickListener(null);
    viewGoogleLoginButton = null;
    viewGoogleBtn1.setOnClickListener(null);
    viewGoogleBtn1 = null;
    viewGoogleBtn2.setOnClickListener(null);
    viewGoogleBtn2 = null;
    viewEmailLogup.setOnClickListener(null);
    viewEmailLogup = null;
    viewBtnPasswordForgotten.setOnClickListener(null);
    viewBtnPasswordForgotten = null;
    viewGoBackArrow.setOnClickListener(null);
    viewGoBackArrow = null;
    viewBtnBackFromValidationAtLogin.setOnClickListener(null);
    viewBtnBackFromValidationAtLogin = null;
    viewButtonDoneEmailValidationInLogin.setOnClickListener(null);
    viewButtonDoneEmailValidationInLogin = null;
  }
}
