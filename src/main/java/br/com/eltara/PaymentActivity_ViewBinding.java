/*
 * Looks up every view the payment screen needs in a given root and stores it in PaymentActivity's
 * fields, then attaches click listeners to the club and pro tabs, the join button, the four period
 * buttons and the back arrow. The clickable views are also kept in this object's own fields, so
 * unbind can later detach their listeners after clearing the activity's fields. Construction must
 * happen after the layout is set and before any of those fields is used; unbind must run once, and
 * afterwards this object cannot be reused.
 */
package br.com.eltara;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the payment screen's views and routes the tabs, period buttons, join and back clicks.
 */
public class PaymentActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills; null after unbind, which is how a second unbind is
   * detected.
   */
  private PaymentActivity target;
  /**
   * Clickable views kept apart from the activity's typed fields because unbind still needs them
   * after those fields are nulled; the back arrow has no activity field, so btnBackPaymentView is
   * its only reference.
   */
  private View rvClubSelectionButtonView;
  private View rvProSelectionButtonView;
  private View paymentButtonView;
  private View per1yearBtnView;
  private View per6monthsBtnView;
  private View per3monthsBtnView;
  private View per1monthBtnView;
  private View btnBackPaymentView;

  /**
   * Binds against the window's decor view, so it finds any view in the content set by
   * setContentView; called before that, each required lookup throws.
   */
  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The Utils helpers throw an IllegalStateException naming the quoted field or method when an id
   * is absent from source or the view has the wrong class, so a layout change that drops or
   * retypes one of these ids fails here, on screen creation, rather than later on a null field.
   */
  @UiThread
  public PaymentActivity_ViewBinding(final PaymentActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the untyped view that is stored for unbind and
    // given its listener, while castView supplies the typed activity field.
    View view;
    // Display-only views are found and cast in one step, with no listener and no copy kept here,
    // since unbind only needs to null them on the activity.
    target.txtClubTypePayment = Utils.findRequiredViewAsType(source, R.id.txtClubTypePayment, "field 'txtClubTypePayment'", TextView.class);
    target.txtClubTipsPayment = Utils.findRequiredViewAsType(source, R.id.txtClubTipsPayment, "field 'txtClubTipsPayment'", TextView.class);
    target.txtProTypePayment = Utils.findRequiredViewAsType(source, R.id.txtProTypePayment, "field 'txtProTypePayment'", TextView.class);
    target.txtProTipsPayment = Utils.findRequiredViewAsType(source, R.id.txtProTipsPayment, "field 'txtProTipsPayment'", TextView.class);
    target.txtPopularity = Utils.findRequiredViewAsType(source, R.id.txtPopularity, "field 'txtPopularity'", TextView.class);
    target.imgProIcon = Utils.findRequiredViewAsType(source, R.id.imgProIcon, "field 'imgProIcon'", ImageView.class);
    target.imgClubIcon = Utils.findRequiredViewAsType(source, R.id.imgClubIcon, "field 'imgClubIcon'", ImageView.class);
    target.svProFeatures = Utils.findRequiredViewAsType(source, R.id.svProFeatures, "field 'svProFeatures'", ScrollView.class);
    target.svClubFeatures = Utils.findRequiredViewAsType(source, R.id.svClubFeatures, "field 'svClubFeatures'", ScrollView.class);
    target.txtLabelAbovePrice = Utils.findRequiredViewAsType(source, R.id.txtLabelAbovePrice, "field 'txtLabelAbovePrice'", TextView.class);
    target.txtPlanPrice = Utils.findRequiredViewAsType(source, R.id.txtPlanPrice, "field 'txtPlanPrice'", TextView.class);
    target.txtPriceTip = Utils.findRequiredViewAsType(source, R.id.txtPriceTip, "field 'txtPriceTip'", TextView.class);
    target.txtTitlePriceTip = Utils.findRequiredViewAsType(source, R.id.txtTitlePriceTip, "field 'txtTitlePriceTip'", TextView.class);
    target.txtTotalClubPrice = Utils.findRequiredViewAsType(source, R.id.txtTotalClubPrice, "field 'txtTotalClubPrice'", TextView.class);
    target.priceLabelsContainer = Utils.findRequiredViewAsType(source, R.id.priceLabelsContainer, "field 'priceLabelsContainer'", LinearLayout.class);
    target.rvPeriodButtons = Utils.findRequiredViewAsType(source, R.id.rvPeriodButtons, "field 'rvPeriodButtons'", RelativeLayout.class);
    target.llButtonsSet = Utils.findRequiredViewAsType(source, R.id.llButtonsSet, "field 'llButtonsSet'", LinearLayout.class);
    target.txtPer1year = Utils.findRequiredViewAsType(source, R.id.txtPer1year, "field 'txtPer1year'", TextView.class);
    target.txtPer1yearOffLabel = Utils.findRequiredViewAsType(source, R.id.txtPer1yearOffLabel, "field 'txtPer1yearOffLabel'", TextView.class);
    target.txtPer6months = Utils.findRequiredViewAsType(source, R.id.txtPer6months, "field 'txtPer6months'", TextView.class);
    target.txtPer6monthsOffLabel = Utils.findRequiredViewAsType(source, R.id.txtPer6monthsOffLabel, "field 'txtPer6monthsOffLabel'", TextView.class);
    target.txtPer3months = Utils.findRequiredViewAsType(source, R.id.txtPer3months, "field 'txtPer3months'", TextView.class);
    target.txtPer3monthsOffLabel = Utils.findRequiredViewAsType(source, R.id.txtPer3monthsOffLabel, "field 'txtPer3monthsOffLabel'", TextView.class);
    target.txtPer1month = Utils.findRequiredViewAsType(source, R.id.txtPer1month, "field 'txtPer1month'", TextView.class);
    target.txtPer1monthOffLabel = Utils.findRequiredViewAsType(source, R.id.txtPer1monthOffLabel, "field 'txtPer1monthOffLabel'", TextView.class);
    target.llProFeaturesContainer = Utils.findRequiredViewAsType(source, R.id.llProFeaturesContainer, "field 'llProFeaturesContainer'", LinearLayout.class);
    target.llClubFeaturesContainer = Utils.findRequiredViewAsType(source, R.id.llClubFeaturesContainer, "field 'llClubFeaturesContainer'", LinearLayout.class);
    target.clubFeatureAudio = Utils.findRequiredViewAsType(source, R.id.clubFeatureAudio, "field 'clubFeatureAudio'", LinearLayout.class);
    target.proFeatureAudio = Utils.findRequiredViewAsType(source, R.id.proFeatureAudio, "field 'proFeatureAudio'", LinearLayout.class);
    // Each clickable view follows the same steps: find, cast into the activity field, keep a
    // reference here, attach a listener that receives this binding and the activity; the
    // description names both field and handler method, here changeToClubScreen.
    view = Utils.findRequiredView(source, R.id.rvClubSelectionButton, "field 'rvClubSelectionButton' and method 'changeToClubScreen'");
    target.rvClubSelectionButton = Utils.castView(view, R.id.rvClubSelectionButton, "field 'rvClubSelectionButton'", RelativeLayout.class);
    rvClubSelectionButtonView = view;
    view.setOnClickListener(new ClubScreenClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.rvProSelectionButton, "field 'rvProSelectionButton' and method 'changeToProScreen'");
    target.rvProSelectionButton = Utils.castView(view, R.id.rvProSelectionButton, "field 'rvProSelectionButton'", RelativeLayout.class);
    rvProSelectionButtonView = view;
    view.setOnClickListener(new ProScreenClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.paymentButton, "field 'paymentButton' and method 'joinClub'");
    target.paymentButton = Utils.castView(view, R.id.paymentButton, "field 'paymentButton'", Button.class);
    paymentButtonView = view;
    view.setOnClickListener(new PaymentJoinClubAction(this, target));
    // All four period buttons name selectSubscription in their descriptions, yet each gets its own
    // listener class; the ids (per1year_btn) differ from the field names (llPer1yearBtn), and the
    // messages quote the field names.
    view = Utils.findRequiredView(source, R.id.per1year_btn, "field 'llPer1yearBtn' and method 'selectSubscription'");
    target.llPer1yearBtn = Utils.castView(view, R.id.per1year_btn, "field 'llPer1yearBtn'", LinearLayout.class);
    per1yearBtnView = view;
    view.setOnClickListener(new SelectSubscriptionClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.per6months_btn, "field 'llPer6monthsBtn' and method 'selectSubscription'");
    target.llPer6monthsBtn = Utils.castView(view, R.id.per6months_btn, "field 'llPer6monthsBtn'", LinearLayout.class);
    per6monthsBtnView = view;
    view.setOnClickListener(new SelectSubscriptionButtonClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.per3months_btn, "field 'llPer3monthsBtn' and method 'selectSubscription'");
    target.llPer3monthsBtn = Utils.castView(view, R.id.per3months_btn, "field 'llPer3monthsBtn'", LinearLayout.class);
    per3monthsBtnView = view;
    view.setOnClickListener(new PaymentSelectSubscriptionAction(this, target));
    view = Utils.findRequiredView(source, R.id.per1month_btn, "field 'llPer1monthBtn' and method 'selectSubscription'");
    target.llPer1monthBtn = Utils.castView(view, R.id.per1month_btn, "field 'llPer1monthBtn'", LinearLayout.class);
    per1monthBtnView = view;
    view.setOnClickListener(new PaymentSelectSubscriptionDuplicateAction(this, target));
    // The back arrow has no activity field: the description names only backToMainActivity.
    view = Utils.findRequiredView(source, R.id.btnBackPayment, "method 'backToMainActivity'");
    btnBackPaymentView = view;
    view.setOnClickListener(new PaymentBackAction(this, target));
  }

  /**
   * Clears the activity's view fields first, then removes the listeners from the kept views, so no
   * listener built in the constructor stays attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    PaymentActivity target = this.target;
    // A second call finds target null and throws, so each binding may be unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the other steps, so if a later step throws, a retry fails at the check above
    // instead of repeating the work.
    this.target = null;

    // Each view field the constructor set is cleared, so activity code running after unbind sees
    // null rather than a stale view.
    target.txtClubTypePayment = null;
    target.txtClubTipsPayment = null;
    target.txtProTypePayment = null;
    target.txtProTipsPayment = null;
    target.txtPopularity = null;
    target.imgProIcon = null;
    target.imgClubIcon = null;
    target.svProFeatures = null;
    target.svClubFeatures = null;
    target.txtLabelAbovePrice = null;
    target.txtPlanPrice = null;
    target.txtPriceTip = null;
    target.txtTitlePriceTip = null;
    target.txtTotalClubPrice = null;
    target.priceLabelsContainer = null;
    target.rvPeriodButtons = null;
    target.llButtonsSet = null;
    target.txtPer1year = null;
    target.txtPer1yearOffLabel = null;
    target.txtPer6months = null;
    target.txtPer6monthsOffLabel = null;
    target.txtPer3months = null;
    target.txtPer3monthsOffLabel = null;
    target.txtPer1month = null;
    target.txtPer1monthOffLabel = null;
    target.llProFeaturesContainer = null;
    target.llClubFeaturesContainer = null;
    target.clubFeatureAudio = null;
    target.proFeatureAudio = null;
    target.rvClubSelectionButton = null;
    target.rvProSelectionButton = null;
    target.paymentButton = null;
    target.llPer1yearBtn = null;
    target.llPer6monthsBtn = null;
    target.llPer3monthsBtn = null;
    target.llPer1monthBtn = null;

    // Each removal uses the view kept at bind time, because the activity's fields are already null
    // by now.
    rvClubSelectionButtonView.setOnClickListener(null);
    rvClubSelectionButtonView = null;
    rvProSelectionButtonView.setOnClickListener(null);
    rvProSelectionButtonView = null;
    paymentButtonView.setOnClickListener(null);
    paymentButtonView = null;
    per1yearBtnView.setOnClickListener(null);
    per1yearBtnView = null;
    per6monthsBtnView.setOnClickListener(null);
    per6monthsBtnView = null;
    per3monthsBtnView.setOnClickListener(null);
    per3monthsBtnView = null;
    per1monthBtnView.setOnClickListener(null);
    per1monthBtnView = null;
    btnBackPaymentView.setOnClickListener(null);
    btnBackPaymentView = null;
  }
}
