/*
 * Finds ProfileActivity's three text views and the plan icon in a given root and attaches click
 * listeners to the plan icon, the back arrow and the sign-out button; unbind reverses both.
 * ButterKnife.bind(this) in ProfileActivity's onCreate reaches the constructor after
 * setContentView, so every id here must be in activity_profile or the lookup throws.
 */
package br.com.eltara;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * ButterKnife binding for ProfileActivity: the user's fields, back, plan icon and sign out.
 */
public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind throws on it.
   */
  private ProfileActivity target;

  private View viewBack;

  private View viewPlanIcon;

  private View viewSignOut;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    View view;
    target.txtProfileName = Utils.findRequiredViewAsType(source, R.id.txt_profile_name, "field 'txtProfileName'", TextView.class);
    target.txtProfileEmail = Utils.findRequiredViewAsType(source, R.id.txt_profile_email, "field 'txtProfileEmail'", TextView.class);
    target.txtProfilePlan = Utils.findRequiredViewAsType(source, R.id.txt_profile_plan, "field 'txtProfilePlan'", TextView.class);
    // The plan icon is both a field, which showProfile sets, and the clickable view whose
    // description names clickPlanIcon.
    view = Utils.findRequiredView(source, R.id.img_plan_icon, "field 'imgPlanIcon' and method 'clickPlanIcon'");
    target.imgPlanIcon = Utils.castView(view, R.id.img_plan_icon, "field 'imgPlanIcon'", ImageView.class);
    viewPlanIcon = view;
    view.setOnClickListener(new ProfilePlanIconAction(this, target));
    // Back and sign-out have no activity field; viewBack and viewSignOut are their only
    // references, kept so unbind can detach them.
    view = Utils.findRequiredView(source, R.id.go_back_arrow_profile, "method 'backToMainActivity'");
    viewBack = view;
    view.setOnClickListener(new ProfileBackAction(this, target));
    view = Utils.findRequiredView(source, R.id.btn_sign_out, "method 'signOut'");
    viewSignOut = view;
    view.setOnClickListener(new ProfileSignOutAction(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtProfileName = null;
    target.txtProfileEmail = null;
    target.txtProfilePlan = null;
    target.imgPlanIcon = null;

    // Uses the kept views, since the activity's fields are already null at this point.
    viewPlanIcon.setOnClickListener(null);
    viewPlanIcon = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSignOut.setOnClickListener(null);
    viewSignOut = null;
  }
}
