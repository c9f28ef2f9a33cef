/*
 * Runs the subscription screen: it connects to Google Play Billing, loads store details for every
 * SubscriptionPlan, shows Club and Pro prices per billing period, and launches a purchase or a
 * plan change. Startup is a chain of callbacks: onCreate starts the connection,
 * onBillingSetupFinished asks for SKU details, onSkuDetailsResponse stores them and calls
 * BillingHelper.fetchConfig, and onConfigReady sets the period flags. onConfigReady then either
 * calls refreshPrices directly or first hands a lookup of the active purchase to
 * PurchaseLoadListener. Tapping a period button goes through selectSubscription, which sets
 * selectedPlan; joinClub buys that plan, and onPurchasesUpdated records a successful purchase,
 * sets RESULT_OK and closes.
 */
package br.com.eltara;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.eltara.app.AnalyticsTracker;
import br.com.eltara.app.BillingHelper;
import br.com.eltara.app.UserSession;
import br.com.eltara.models.PurchaseDTO;
import br.com.eltara.models.UserFirestoreDao;
import br.com.eltara.models.UserFirestoreDTO;
import br.com.eltara.plans.BillingPeriod;
import br.com.eltara.plans.SubscriptionPlan;
import br.com.eltara.util.AppUtils;

import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.plan.PlanTier;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PaymentActivity extends BaseActivity
        implements PurchasesUpdatedListener, BillingClientStateListener,
        SkuDetailsResponseListener, BillingHelper.BillingStateListener {

    /**
     * Store prices come in micros, so dividing by this gives currency units. For example,
     * 9,990,000 micros becomes 9.99.
     */
    private final Double priceScale = 1000000d;
    TextView txtClubTypePayment;
    TextView txtClubTipsPayment;
    TextView txtProTypePayment;
    TextView txtProTipsPayment;
    TextView txtPopularity;
    ImageView imgProIcon;
    ImageView imgClubIcon;
    RelativeLayout rvClubSelectionButton;
    RelativeLayout rvProSelectionButton;
    ScrollView svProFeatures;
    ScrollView svClubFeatures;
    Button paymentButton;
    TextView txtLabelAbovePrice;
    TextView txtPlanPrice;
    TextView txtPriceTip;
    TextView txtTitlePriceTip;
    TextView txtTotalClubPrice;
    LinearLayout priceLabelsContainer;
    RelativeLayout rvPeriodButtons;
    LinearLayout llButtonsSet;
    LinearLayout llPer1yearBtn;
    LinearLayout llPer6monthsBtn;
    LinearLayout llPer3monthsBtn;
    LinearLayout llPer1monthBtn;
    TextView txtPer1year;
    TextView txtPer1yearOffLabel;
    TextView txtPer6months;
    TextView txtPer6monthsOffLabel;
    TextView txtPer3months;
    TextView txtPer3monthsOffLabel;
    TextView txtPer1month;
    TextView txtPer1monthOffLabel;
    LinearLayout llProFeaturesContainer;
    LinearLayout llClubFeaturesContainer;
    LinearLayout clubFeatureAudio;
    LinearLayout proFeatureAudio;
    private UserSession userManager;
    private UserFirestoreDTO currentUser;
    private SubscriptionPlan selectedPlan;
    private BillingClient billingHelper;
    /**
     * Keyed by SKU id. The ids asked for are the SubscriptionPlan names, so
     * SubscriptionPlan.valueOf and plan.name() lookups line up with these keys.
     */
    private HashMap<String, SkuDetails> skuDetailsMap;
    /**
     * Same keys as skuDetailsMap. It is filled only by refreshPrices, so it stays empty until the
     * config has arrived.
     */
    private HashMap<String, PriceInfo> priceInfoMap;
    private SkuDetails selectedSkuDetails;
    /**
     * These eight flags decide which period buttons stay visible and which one is selected by
     * default. They are all false until onConfigReady sets them.
     */
    private boolean hasYearlyPlan;
    private boolean has6MonthsClub;
    private boolean has3MonthsClub;
    private boolean hasMonthlyClub;
    private boolean hasYearlyPro;
    private boolean has6MonthsPro;
    private boolean has3MonthsPro;
    private boolean hasMonthlyPro;
    private SkuDetailsParams.Builder paramsBuilder;
    private FirebaseAnalytics analytics;
    /**
     * Taken from the config in onConfigReady and used only when joinClub replaces an existing
     * subscription.
     */
    private int prorationMode;
    PurchaseDTO currentPurchase;

    /**
     * Display values for one SKU. totalPrice is first the annualized price and is then overwritten
     * with the price of a single billing period. monthlyPrice and discountPercent are derived from
     * the annualized value before that overwrite.
     */
    private class PriceInfo {
        String title;
        String currencySymbol;
        String productId;
        String period;
        Double totalPrice;
        Double monthlyPrice;
        Double discountPercent;
    }

    /**
     * The discount compares the annualized price with twelve months of the same tier's monthly
     * SKU, so that monthly SKU must already be in skuDetailsMap. For example, P6M at 54,000,000
     * micros annualizes to 108; against a monthly price of 10 (120 a year) this gives a monthly
     * price of 9 and a discount of (1 - 108/120) * 100 = 10, and totalPrice is then reset to 54.
     */
    private PriceInfo buildPriceInfo(SkuDetails skuDetails) {
        PriceInfo priceInfo = new PriceInfo();

        priceInfo.title = skuDetails.getTitle();
        // The currency symbol comes from the device locale, not from the store's currency code.
        priceInfo.currencySymbol = Currency.getInstance(getResources().getConfiguration().locale).getSymbol();
        priceInfo.productId = skuDetails.getSku();
        priceInfo.period = skuDetails.getSubscriptionPeriod();
        priceInfo.totalPrice = calculateAnnualPrice(skuDetails);
        priceInfo.monthlyPrice = priceInfo.totalPrice / 12;

        SubscriptionPlan monthlyPlan = SubscriptionPlan.valueOf(skuDetails.getSku()).isPro() ?
                SubscriptionPlan.pro_monthly : SubscriptionPlan.club_monthly;
        priceInfo.discountPercent = (1 - (priceInfo.totalPrice / ((double) (skuDetailsMap) // monthly
                .get(monthlyPlan.name()).getPriceAmountMicros() * 12 / priceScale))) * 100;
        priceInfo.totalPrice = ((double) (skuDetails.getPriceAmountMicros() / priceScale));

        return priceInfo;
    }

    /**
     * Opens the screen for a result. The caller receives RESULT_OK after a handled purchase and
     * RESULT_CANCELED from backToMainActivity.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, @NonNull PlanTier planTier, int requestCode) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        // The tier's label travels under the "feature" extra.
        intent.putExtra("feature", planTier.getLabel());
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Marks the chosen period button. Every child is cast to TextView, so the button may contain
     * only text views; all of them turn white and visible, including the discount label.
     */
    private void highlightButton(LinearLayout linear) {
        linear.setBackgroundResource(R.drawable.button_shape_8dp_radius_enabled_green_style);
        ViewCompat.setElevation(linear, 2);
        for (int k = 0; k < linear.getChildCount(); k++) {
            TextView text = (TextView) linear.getChildAt(k);
            text.setTextColor(getResources().getColor(R.color.pure_white));
            text.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws the price area for the chosen plan. It shows the monthly equivalent, and for
     * non-monthly plans also the saving and the total for the period. The formatter uses the
     * locale's separators with exactly two decimals, so 9 becomes "9.00" (or "9,00").
     */
    private void updatePriceLabels(final SubscriptionPlan plan, LinearLayout linear) {
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(getResources().getConfiguration().locale);
        DecimalFormatSymbols otherSymbols = df.getDecimalFormatSymbols();
        df.setDecimalFormatSymbols(otherSymbols);
        df.setCurrency(Currency.getInstance(getResources().getConfiguration().locale));
        df.applyPattern("#0.00");

        PriceInfo priceInfo = priceInfoMap.get(plan.name());
        // No price came from the store for the plan: the labels stay as they are.
        if (priceInfo == null) {
            return;
        }
        txtPlanPrice.setText(priceInfo.currencySymbol + " " + df.format(priceInfo.monthlyPrice));

        // The second child of a period button is its discount label, which selectSubscription
        // keeps at odd indexes.
        TextView mini_title = (TextView) linear.getChildAt(1);
        if ( plan.getPeriod() == BillingPeriod.monthly) {
            mini_title.setVisibility(View.GONE);
            txtTotalClubPrice.setVisibility(View.INVISIBLE);
        } else {
            mini_title.setText(String.format(getResources().getString(R.string.economy), priceInfo.discountPercent.intValue() + "%"));
            txtTotalClubPrice.setVisibility(View.VISIBLE);
            txtTotalClubPrice.setText(String.format(getResources().getString(R.string.club_plan_total_price_selected_period), priceInfo.currencySymbol + " " + df.format(priceInfo.totalPrice)));
        }

        SubscriptionPlan annualPlan = plan.isPro() ?
                SubscriptionPlan.pro_annual : SubscriptionPlan.club_annual;
        SubscriptionPlan monthlyPlan = plan.isPro() ?
                SubscriptionPlan.pro_monthly : SubscriptionPlan.club_monthly;

        // This saving tip needs both the annual and the monthly SKU of the tier in skuDetailsMap.
        // It is written to the Club tip view whichever tier is selected. For example, annual 96
        // against monthly 10 (120 a year) gives (int)((1 - 96/120) * 100) = 20.
        double annualPrice = (double) (skuDetailsMap).get(annualPlan.name()).getPriceAmountMicros() / priceScale; // annual
        double monthlyPrice = (double) (skuDetailsMap).get(monthlyPlan.name()).getPriceAmountMicros() * 12 / priceScale; // monthly
        int discountPercent = (int) ((1 - (annualPrice / monthlyPrice)) * 100);
        txtClubTipsPayment.setText(String.format(getResources().getString(R.string.subscription_payment_tip), (discountPercent) + "%"));
    }

    /**
     * Only the first SKU of a purchase is used. If the SKU is unknown, the details go to
     * Crashlytics and the screen stays open. Otherwise the plan change is logged, the purchase is
     * saved, and the activity closes with RESULT_OK even when changePlan reported a failure.
     */
    private void handlePurchase(Purchase purchase) {
        SkuDetails skuDetails = skuDetailsMap.get(purchase.getSkus().get(0));
        PlanTier tier;

        if (skuDetails == null) {
            Crashlytics.setString("user", currentUser.getUid());
            Crashlytics.setString("productId", purchase.getSkus().get(0));
            Crashlytics.setString("purchaseToken", purchase.getPurchaseToken());
            Crashlytics.setString("orderId", purchase.getOrderId());
            Crashlytics.logException(new Exception("Plano não encontrado"));
        } else {
            // valueOf works here because the SKU ids requested are exactly the enum names.
            tier = SubscriptionPlan.valueOf(skuDetails.getSku()).getTier();

            // A false result only triggers logging and a toast. The steps after it still run.
            if (!UserSession.getInstance(this).changePlan(tier)) {
                Crashlytics.log("Ocorreu após tentar atualizar no firebase, algum campo do usuário está nulo");
                Crashlytics.setString("user", currentUser.toString());
                Crashlytics.setString("plan", tier.getLabel());
                Crashlytics.setString("productId", skuDetails.getSku());
                Crashlytics.setString("purchaseToken", purchase.getPurchaseToken());
                Crashlytics.setString("orderId", purchase.getOrderId());
                Crashlytics.logException(new Exception("ERRO NA ALTERAÇÃO DE PLANO"));
                Toast.makeText(this, getString(R.string.generic_exception)
                        + getString(R.string.error_pay_proccessing), Toast.LENGTH_LONG).show();
            }

            AnalyticsTracker.getInstance(this).logPlan(tier);

            savePurchase(purchase);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Scales the price of one period to a yearly amount. The period string is read as "P", one
     * digit, and a unit letter, as in P6M. For months the factor uses integer division, so P6M
     * gives 12/6 = 2, P3M gives 4, and P1M gives 12. A unit other than Y, M or W leaves the price
     * unchanged.
     */
    private Double calculateAnnualPrice(SkuDetails skuDetails) {
        Double totalPrice = (double) skuDetails.getPriceAmountMicros() / priceScale;
        char[] periodUnits = skuDetails.getSubscriptionPeriod().toCharArray();
        int period = Integer.valueOf(String.valueOf(periodUnits[1]));

        switch (periodUnits[2]) {
            case 'Y':
                totalPrice = totalPrice * period;
                break;
            case 'M':
                totalPrice = totalPrice * (12 / period);
                break;
            case 'W':
                totalPrice = totalPrice * (58 / period);
                break;
        }

        return totalPrice;
    }

    /**
     * Both dates are offsets from now, worked out by AppUtils from the SKU's free-trial and
     * subscription period strings. The purchase is then stored through UserFirestoreDao with this
     * activity passed along.
     */
    private void savePurchase(Purchase purchase) {
        SkuDetails skuDetails = skuDetailsMap.get(purchase.getSkus().get(0));
        Date purchaseDate = AppUtils.getDateAfterDays(
                    AppUtils.sumQuantities(skuDetails.getFreeTrialPeriod()));
        Date expiryDate = AppUtils.getDateAfterDays(
                    AppUtils.sumQuantities(skuDetails.getSubscriptionPeriod()));
        PurchaseDTO purchaseDTO = new PurchaseDTO(purchase.getPackageName(),
                purchase.getOrderId(),
                purchase.getPurchaseToken(),
                purchase.getSkus().get(0),
                purchaseDate,
                expiryDate,
                skuDetails.getSubscriptionPeriod());
        UserFirestoreDao.getInstance().addPurchaseHistoric2(purchaseDTO, this);
    }

    /**
     * Only hides buttons and never makes one visible again. The tier is read from whichever
     * feature list is visible at call time.
     */
    private void updatePeriodButtonsVisibility() {
        if (svClubFeatures.getVisibility() == View.VISIBLE) {
            if (!hasYearlyPlan) {
                llPer1yearBtn.setVisibility(View.GONE);
            }
            if (!has6MonthsClub) {
                llPer6monthsBtn.setVisibility(View.GONE);
            }
            if (!has3MonthsClub) {
                llPer3monthsBtn.setVisibility(View.GONE);
            }
            if (!hasMonthlyClub) {
                llPer1monthBtn.setVisibility(View.GONE);
            }
        } else {
            if (!hasYearlyPro) {
                llPer1yearBtn.setVisibility(View.GONE);
            }
            if (!has6MonthsPro) {
                llPer6monthsBtn.setVisibility(View.GONE);
            }
            if (!has3MonthsPro) {
                llPer3monthsBtn.setVisibility(View.GONE);
            }
            if (!hasMonthlyPro) {
                llPer1monthBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requires skuDetailsMap to be filled. It builds one PriceInfo per SKU, then draws the Pro
     * screen and then the Club screen. Because of that order, the Club screen with its default
     * period is what the user finally sees.
     */
    final void refreshPrices() {
        PriceInfo priceInfo;

        for (SkuDetails skuDetail : skuDetailsMap.values()) {
            System.out.println(skuDetail);
            priceInfo = this.buildPriceInfo(skuDetail);
            priceInfoMap.put(skuDetail.getSku(), priceInfo);
        }

        updatePeriodButtonsVisibility();
        changeToProScreen();
        changeToClubScreen();
        hideProgress();
    }

    // Fill params
    private void queryProductDetails() {
        // One SKU id per SubscriptionPlan constant, all of the subscription type. The built params
        // are used later in onBillingSetupFinished, so this must run before startConnection.
        List<String> skuList = new ArrayList<>();
        for (SubscriptionPlan plan : SubscriptionPlan.values()) {
            skuList.add(plan.name());
        }

        paramsBuilder = SkuDetailsParams.newBuilder();
        paramsBuilder.setSkusList(skuList);
        paramsBuilder.setType(BillingClient.SkuType.SUBS);
    }

    private void queryPurchases() {
        // Passes this activity, which implements BillingHelper.BillingStateListener, to
        // BillingHelper.fetchConfig.
        BillingHelper.fetchConfig(this);
    }

    private void selectDefaultClubPeriod() {
        // Prefers the longest period that is enabled. When no flag is set, it falls back to the
        // monthly button even if monthly is disabled.
        if (hasYearlyPlan)
            this.selectSubscription(llPer1yearBtn);
        else if (has6MonthsClub)
            this.selectSubscription(llPer6monthsBtn);
        else if (has3MonthsClub)
            this.selectSubscription(llPer3monthsBtn);
        else
            this.selectSubscription(llPer1monthBtn);
    }

    private void selectDefaultProPeriod() {
        if (hasYearlyPro)
            this.selectSubscription(llPer1yearBtn);
        else if (has6MonthsPro)
            this.selectSubscription(llPer6monthsBtn);
        else if (has3MonthsPro)
            this.selectSubscription(llPer3monthsBtn);
        else
            this.selectSubscription(llPer1monthBtn);
    }

    @Override
    public void onConfigReady(BillingHelper.ConnectivityEvent event) {
        // Period flags for both tiers, as given by the config.
        hasYearlyPlan =     event.isExibirClubAnual();
        has6MonthsClub =     event.isExibirClubSemestral();
        has3MonthsClub =    event.isExibirClubTrimestral();
        hasMonthlyClub =     event.isExibirClubMensal();
        hasYearlyPro =      event.isExibirProAnual();
        has6MonthsPro =      event.isExibirProSemestral();
        has3MonthsPro =     event.isExibirProTrimestral();
        hasMonthlyPro =     event.isExibirProMensal();
        prorationMode = event.getProrationMode();

        // Show the audio feature rows only when that feature is enabled
        if (!event.isExibirBibliotecaAudio()) {
            clubFeatureAudio.setVisibility(View.GONE);
            proFeatureAudio.setVisibility(View.GONE);
        } else {
            clubFeatureAudio.setVisibility(View.VISIBLE);
            proFeatureAudio.setVisibility(View.VISIBLE);
        }

        // With an active purchase, load it before refreshing the prices
        UserFirestoreDTO userDto = userManager.getUserDto();
        // Prices are drawn at once when there is no user or no active purchase. Otherwise the
        // user's last purchase document is read first, and PurchaseLoadListener takes over from
        // there.
        if (currentUser == null || userDto == null || !userDto.hasActivePurchase()) {
            this.refreshPrices();
        } else {
            UserFirestoreDao.getInstance().getUserDocument2(currentUser)
                        .collection("purchases")
                        .document(currentUser.getLastPurchase())
                        .get()
                        .addOnCompleteListener(new PurchaseLoadListener(this));
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // A non-OK setup result follows the same path as a lost connection: the spinner is hidden
        // and a toast is shown.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            System.out.println(billingResult.getResponseCode());
            billingHelper.querySkuDetailsAsync(paramsBuilder.build(), PaymentActivity.this);
        } else {
            // No store to connect to (e.g. BILLING_UNAVAILABLE): no prices will come.
            onBillingServiceDisconnected();
        }
    }

    /**
     * Guarda os planos recebidos e carrega o estado das assinaturas
     */
    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        // An empty or null list leaves the map unchanged.
        if (list != null && !list.isEmpty()) {
            for (SkuDetails skuDetails : list) {
                skuDetailsMap.put(skuDetails.getSku(), skuDetails);
            }
        }

        // The config is requested only when more than one SKU came back. With one or none, the
        // spinner stays up and no prices are drawn.
        if (list != null && list.size() > 1) {
            queryPurchases();
        }
    }

    /**
     * Atualiza o expirationDate do plano do usuário
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        // DEVELOPER_ERROR and ERROR are first reported to Crashlytics and then fall through to the
        // same error toast as the other failure codes. USER_CANCELED and any other code fall into
        // default and do nothing.
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ERROR:
                Crashlytics.logException(new Exception("ERRO NO PAGAMENTO. Investigar. ResponseCode:" + billingResult.getResponseCode()));
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                Toast.makeText(this, getResources().getText(R.string.error_pay_proccessing), Toast.LENGTH_LONG).show();
                break;
            case BillingClient.BillingResponseCode.OK:
                // Each purchase is handled in turn, and a handled purchase finishes the activity.
                for (Purchase purchase : list) {
                    handlePurchase(purchase);
                }
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                Toast.makeText(this, getResources().getText(R.string.error_pay_already_item), Toast.LENGTH_LONG).show();
                break;
            default:
        }
    }

    public void backToMainActivity() {
        // Lets the caller of startActivityForResult tell that the user left without buying.
        setResult(RESULT_CANCELED);
        this.finish();
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Only informs the user. No reconnection is attempted here.
        hideProgress();
        Toast.makeText(this, getString(R.string.billing_service_off), Toast.LENGTH_LONG).show();
    }

    public void changeToClubScreen() {
        // The Club list must be visible before the default period is selected, because
        // selectSubscription maps button ids to Club or Pro plans by which list is visible.
        svClubFeatures.setVisibility(View.VISIBLE);
        svProFeatures.setVisibility(View.GONE);

        this.selectDefaultClubPeriod();

        rvProSelectionButton.setBackgroundResource(R.drawable.button_style_grey100);

        if (UserSession.isPro())
            GlideWith.with(this)
                        .load(getResources().getDrawable(R.drawable.ic_pro_plan))
                        .into(imgProIcon);
        else
            GlideWith.with(this)
                        .load(getResources().getDrawable(R.drawable.ic_pro_plan_blackandwhite))
                        .into(imgProIcon);

        // Without the store's prices there is nothing to buy: periods, prices and the button stay hidden.
        if (UserSession.isClub() || skuDetailsMap.isEmpty()) {
            priceLabelsContainer.setVisibility(View.GONE);
            rvPeriodButtons.setVisibility(View.GONE);
            llButtonsSet.setVisibility(View.GONE);
        } else {
            priceLabelsContainer.setVisibility(View.VISIBLE);
            rvPeriodButtons.setVisibility(View.VISIBLE);
            llButtonsSet.setVisibility(View.VISIBLE);
        }

        txtProTypePayment.setTextColor(getResources().getColor(R.color.deep_grey_font));
        txtProTipsPayment.setTextColor(getResources().getColor(R.color.deep_grey_font));

        rvClubSelectionButton.setBackgroundResource(R.drawable.button_style_standard);

        txtClubTypePayment.setTextColor(getResources().getColor(R.color.pure_white));
        txtClubTipsPayment.setTextColor(getResources().getColor(R.color.pure_white));

        txtPopularity.setBackgroundResource(R.drawable.button_white_12dp_radius);
        txtPopularity.setTextColor(getResources().getColor(R.color.padrao));
        txtLabelAbovePrice.setText(R.string.monthly);
        txtTotalClubPrice.setVisibility(View.VISIBLE);
        txtPlanPrice.setTextColor(getResources().getColor(R.color.padrao));
        txtTitlePriceTip.setText(R.string.club_payment_guidelines_title);
        txtPriceTip.setText(R.string.club_payment_guidelines);

        paymentButton.setBackgroundResource(R.drawable.button_style_standard_call_to_action);
        paymentButton.setText(R.string.club_call_to_action);

        // The saving tip needs the store's prices.
        if (!skuDetailsMap.isEmpty()) {
            // Needs both club_annual and club_monthly in the map, not just any entry.
            double annualPrice = (double) (skuDetailsMap).get(SubscriptionPlan.club_annual.name()).getPriceAmountMicros() / priceScale;
            double monthlyPrice = (double) (skuDetailsMap).get(SubscriptionPlan.club_monthly.name()).getPriceAmountMicros() * 12 / priceScale;
            int discountPercent = (int) ((1 - (annualPrice / monthlyPrice)) * 100);
            txtClubTipsPayment.setText(String.format(getResources().getString(R.string.subscription_payment_tip), (discountPercent) + "%"));
        }
    }

    public void changeToProScreen() {
        // Switches to the Pro list before the default period is picked, for the same mapping
        // reason as in changeToClubScreen.
        svClubFeatures.setVisibility(View.GONE);
        svProFeatures.setVisibility(View.VISIBLE);

        this.selectDefaultProPeriod();

        rvProSelectionButton.setBackgroundResource(R.drawable.button_style_blue);

        GlideWith.with(this)
                    .load(getResources().getDrawable(R.drawable.ic_pro_plan))
                    .into(imgProIcon);
        txtProTypePayment.setTextColor(getResources().getColor(R.color.pure_white));
        txtProTipsPayment.setTextColor(getResources().getColor(R.color.pure_white));

        rvClubSelectionButton.setBackgroundResource(R.drawable.button_style_grey100);
        txtClubTypePayment.setTextColor(getResources().getColor(R.color.deep_grey_font));
        txtClubTipsPayment.setTextColor(getResources().getColor(R.color.deep_grey_font));

        txtPopularity.setBackgroundResource(R.drawable.button_purple_12dp_radius);
        txtPopularity.setTextColor(getResources().getColor(R.color.pure_white));
        txtLabelAbovePrice.setText(R.string.pro_payment_type_mini_label);
        txtPlanPrice.setTextColor(getResources().getColor(R.color.blue_call_to_action));
        txtTitlePriceTip.setText(R.string.pro_payment_guidelines_title);
        txtPriceTip.setText(R.string.pro_payment_guidelines);

        // The saving tip needs the store's prices.
        if (!skuDetailsMap.isEmpty()) {
            double annualPrice = (double) (skuDetailsMap).get(SubscriptionPlan.pro_annual.name()).getPriceAmountMicros() / priceScale;
            double monthlyPrice = (double) (skuDetailsMap).get(SubscriptionPlan.pro_monthly.name()).getPriceAmountMicros() * 12 / priceScale;
            int discountPercent = (int) ((1 - (annualPrice / monthlyPrice)) * 100);
            txtProTipsPayment.setText(String.format(getResources().getString(R.string.pro_payment_tip), (discountPercent) + "%"));
        }

         // Unlike the Club screen, rvPeriodButtons is not touched here. The Pro call-to-action
         // style is applied only when buying Pro is allowed and prices exist.
         if (!UserSession.isProPurchaseEnabled() || skuDetailsMap.isEmpty()) {
             llButtonsSet.setVisibility(View.GONE);
             priceLabelsContainer.setVisibility(View.GONE);
         } else {
             llButtonsSet.setVisibility(View.VISIBLE);
             priceLabelsContainer.setVisibility(View.VISIBLE);
             paymentButton.setBackgroundResource(R.drawable.button_style_blue_call_to_action);
             paymentButton.setText(R.string.pro_call_to_action);
         }
    }

    /**
     * Buys selectedPlan. With a known current purchase whose order id is still among the store's
     * subscriptions with a nonzero quantity, it builds a replacement flow using the old token and
     * the configured prorationMode. Otherwise it builds a plain purchase.
     */
    public void joinClub() {
        showLoading();

        // selectedSkuDetails is null if the store returned no details for this plan.
        selectedSkuDetails = skuDetailsMap.get(selectedPlan.name());

        int productsInPurchase = 0;
        if (currentPurchase != null) {
            Purchase.PurchasesResult purchasesResult = billingHelper.queryPurchases(BillingClient.SkuType.SUBS);
            for (Purchase purchase : purchasesResult.getPurchasesList()) {
                // Matches by order id. If several purchases match, the last one's quantity is
                // kept.
                if (purchase.getOrderId().equals(currentPurchase.getOrderID())) {
                    productsInPurchase = purchase.getQuantity();
                }
            }
        }

        BillingFlowParams billingFlowParams;
        if (this.currentPurchase == null || productsInPurchase == 0) {
            billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(selectedSkuDetails).build();
        } else {
            // Billing 4 replaces the old subscription by its purchase token.
            billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(selectedSkuDetails)
                        .setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldSkuPurchaseToken(this.currentPurchase.getToken())
                        .setReplaceSkusProrationMode(prorationMode).build()).build();
        }

        // The outcome arrives later in onPurchasesUpdated, which is why the spinner is hidden
        // straight after the launch.
        billingHelper.launchBillingFlow(this, billingFlowParams);
        hideProgress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("fkjkdhgsdfjklkml");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before any of the visibility calls below.
        setContentView(R.layout.activity_payment);
        ButterKnife.bind(this);

        userManager = UserSession.getInstance(this);
        currentUser = userManager.getUserDto();

        showLoading();

        // Both maps are created before startConnection, because the billing callbacks write into
        // them.
        skuDetailsMap = new HashMap<>();
        priceInfoMap = new HashMap<>();
        // This activity receives purchase results through setListener, and pending purchases are
        // enabled on the client.
        billingHelper = BillingClient.newBuilder((Context) this)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();

        queryProductDetails();

        billingHelper.startConnection((BillingClientStateListener) PaymentActivity.this);

        // Audio feature rows stay hidden until onConfigReady decides whether to show them.
        clubFeatureAudio.setVisibility(View.GONE);
        proFeatureAudio.setVisibility(View.GONE);
        analytics = FirebaseAnalytics.getInstance(this);
        ViewCompat.setElevation(llPer1yearBtn, 1.0f);
        // Default plan until a period button is selected.
        selectedPlan = SubscriptionPlan.club_annual;

        if (UserSession.isPro()) {
            GlideWith.with(this)
                        .load(getResources().getDrawable(R.drawable.ic_pro_plan))
                        .into(imgProIcon);
            txtProTypePayment.setText(R.string.item_already);
        }

        if (UserSession.isClub()) {
            txtClubTypePayment.setText(R.string.item_already);
            txtClubTipsPayment.setVisibility(View.GONE);
        }

        // The price area stays hidden until refreshPrices redraws the screens with the store's
        // prices.
        priceLabelsContainer.setVisibility(View.GONE);
        rvPeriodButtons.setVisibility(View.GONE);
        llButtonsSet.setVisibility(View.GONE);
    }

    /**
     * Highlights the tapped button and greys the others. In the greyed buttons, even-indexed texts
     * stay visible and odd-indexed ones, the discount labels, are hidden. The tapped button's id
     * is then mapped to a Club or Pro plan depending on the visible feature list, and the price
     * labels are redrawn.
     */
    public void selectSubscription(LinearLayout linear) {
        TextView text;
        LinearLayout snap_linear;

        // Verifica qual opção (valor - período) foi a escolhida
        for (int i = 0; i < rvPeriodButtons.getChildCount(); i++) {
            // Every child of rvPeriodButtons is expected to be a LinearLayout of TextViews.
            snap_linear = (LinearLayout) rvPeriodButtons.getChildAt(i);

            if (linear == snap_linear) {
                highlightButton(linear);
            } else {
                snap_linear.setBackgroundResource(R.drawable.button_shape_8dp_radius_disabled_grey_style);
                ViewCompat.setElevation(snap_linear, 1.0f);
                for (int k = 0; k < snap_linear.getChildCount(); k++) {
                    text = (TextView) snap_linear.getChildAt(k);
                    text.setTextColor(getResources().getColor(R.color.deep_grey_font));
                    if (k % 2 == 0) {
                        text.setVisibility(View.VISIBLE);
                    } else {
                        text.setVisibility(View.GONE);
                    }
                }
            }
        }

        int activeScroll = svClubFeatures.getVisibility() == View.VISIBLE ? 1 : 0;
            /* Se o scrollview ativo for o clube, chame opções do Clube.
             * Caso contrário, as do Pro */

        // "Club"
        if (activeScroll == 1) {
            // An id outside the four period buttons leaves selectedPlan unchanged.
            switch(linear.getId()) {
                case R.id.per6months_btn:
                    selectedPlan = SubscriptionPlan.club_semiannual;
                    break;
                case R.id.per3months_btn:
                    selectedPlan = SubscriptionPlan.club_quarterly;
                    break;
                case R.id.per1month_btn:
                    selectedPlan = SubscriptionPlan.club_monthly;
                    break;
                case R.id.per1year_btn:
                    selectedPlan = SubscriptionPlan.club_annual;
                    break;
            }
        } else {
            switch(linear.getId()) {
                case R.id.per6months_btn:
                    selectedPlan = SubscriptionPlan.pro_semiannual;
                    break;
                case R.id.per3months_btn:
                    selectedPlan = SubscriptionPlan.pro_quarterly;
                    break;
                case R.id.per1month_btn:
                    selectedPlan = SubscriptionPlan.pro_monthly;
                    break;
                case R.id.per1year_btn:
                    selectedPlan = SubscriptionPlan.pro_annual;
                    break;
            }
        }

        // Redraws the price labels for the newly chosen plan.
        this.updatePriceLabels(selectedPlan, linear);
    }
}
