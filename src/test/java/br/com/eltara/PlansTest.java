/*
 * Checks the paid-plan rules and the screens that sell or ask for a plan, under Robolectric with
 * no Play Store. The tests cover three things: how stored plan ids map to tiers; what
 * `UserSession` answers for each tier; and how `PaymentActivity` and `SaveActivity` react to
 * clicks, store answers and purchases that the tests feed in by hand. Every test shares the
 * `UserSession` singleton, which `setUp` clears first, and the main looper, which has to be idled
 * after each launch or click before posted work shows. The logo test swaps in its own
 * `DatabaseHelper` through reflection and puts the shared one back in a `finally` block.
 */
package br.com.eltara;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.firebase.auth.FirebaseAuth;
import com.talranix.eltara.core.beans.Projeto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.database.DatabaseHelper;
import app.database.ProjetoDao;
import app.plan.PlanTier;
import br.com.eltara.app.UserSession;
import br.com.eltara.models.UserFirestoreDTO;
import br.com.eltara.plans.SubscriptionPlan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Plans and payment: the plan rules, the upgrade prompt, and the subscription screen with no Play Store. */
@RunWith(RobolectricTestRunner.class)
public class PlansTest {

    /**
     * The Robolectric application, fetched again before each test, that the session, activities
     * and files use.
     */
    private Context context;

    @Before
    public void setUp() {
        // The session is a singleton that outlives a test, so both the user document and the
        // account are cleared here; without this, a plan set by one test would carry into the
        // next.
        context = RuntimeEnvironment.getApplication();
        UserSession session = UserSession.getInstance(context);
        session.setUser(null, context);
        session.setFirebaseUser(null);
    }

    private void idle() {
        // Runs every main-looper task due within two seconds of the fake clock, so posted
        // callbacks and task listeners have run before the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Signs a user in; the plan comes only from this test's own call. */
    private void signIn(PlanTier tier) {
        // Creates the account through the Auth call named `a(email, password)`, and `idle` lets
        // its task listeners run; the task's result is never checked, so only the current user
        // read back below matters.
        FirebaseAuth.getInstance().a("ana@example.com", "secret1");
        idle();
        UserSession session = UserSession.getInstance(context);
        session.setFirebaseUser(FirebaseAuth.getInstance().a());
        UserFirestoreDTO user = new UserFirestoreDTO();
        user.setUid(FirebaseAuth.getInstance().a().getUid());
        user.setEmail("ana@example.com");
        user.setName("Ana");
        user.setSurName("Lima");
        // The plan set here is the only source of the user's tier; no store or server is asked.
        user.setPlanEnum(tier);
        session.setUser(user, context);
    }

    @Test
    public void storedPlanIdsMapToTiers() {
        // A worked range of ids: -1 and 0 give FREE, 1 gives PRO, and both 2 and 7 give CLUB, so
        // any id of 2 or more counts as the top tier.
        assertEquals(PlanTier.FREE, PlanTier.fromThreshold(-1));
        assertEquals(PlanTier.FREE, PlanTier.fromThreshold(0));
        assertEquals(PlanTier.PRO, PlanTier.fromThreshold(1));
        assertEquals(PlanTier.CLUB, PlanTier.fromThreshold(2));
        assertEquals(PlanTier.CLUB, PlanTier.fromThreshold(7));
        // The mapping must also round-trip: each tier's own id has to give that tier back.
        for (PlanTier tier : PlanTier.values()) {
            assertEquals(tier, PlanTier.fromThreshold(tier.getId()));
        }
    }

    @Test
    public void eachTierAnswersThePlanQuestions() {
        // Signed out: free, with ads.
        assertTrue(UserSession.isFree());
        assertFalse(UserSession.isPremium());
        assertTrue(UserSession.showsAds());

        signIn(PlanTier.FREE);
        assertTrue(UserSession.isFree());
        assertFalse(UserSession.isPremium());

        // Signing in again replaces the session's user document, so the plan checks now see PRO.
        signIn(PlanTier.PRO);
        assertTrue(UserSession.isPro());
        assertFalse(UserSession.isClub());
        assertTrue(UserSession.isPremium());
        assertFalse(UserSession.showsAds());

        signIn(PlanTier.CLUB);
        assertTrue(UserSession.isClub());
        assertFalse(UserSession.isPro());
        assertTrue(UserSession.isPremium());
        // A CLUB user gets no watermark, and neither PRO nor CLUB sees ads.
        assertFalse(UserSession.isWatermarkEnabled());

        // A plan document without a signed-in account counts as free.
        UserSession.getInstance(context).setFirebaseUser(null);
        // The user document still says CLUB, yet with the account cleared every plan check falls
        // back to free.
        assertTrue(UserSession.isFree());
        assertFalse(UserSession.isPremium());
    }

    @Test
    public void paymentScreenShowsPlansAndStaysUnpaidWithoutPlayStore() {
        signIn(PlanTier.FREE);
        // `setup()` runs the activity through create, start and resume, and `idle` lets the
        // billing connection answer.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        idle();
        // The Club tab and its features show; with no store there are no prices to buy with.
        assertEquals(View.VISIBLE, payment.svClubFeatures.getVisibility());
        // `assertNotEquals` accepts either `INVISIBLE` or `GONE`, so the test does not depend on
        // which one hides the buy buttons.
        assertNotEquals(View.VISIBLE, payment.llButtonsSet.getVisibility());
        // The store's refusal ends the loading dialog.
        assertFalse(payment.progressDialog.isShowing());
        assertFalse(payment.isFinishing());
        assertTrue(UserSession.isFree());

        // Without prices the tabs still switch the features shown, and nothing can be bought.
        payment.findViewById(R.id.rvProSelectionButton).performClick();
        idle();
        assertEquals(View.VISIBLE, payment.svProFeatures.getVisibility());
        assertEquals(View.GONE, payment.svClubFeatures.getVisibility());
        payment.findViewById(R.id.rvClubSelectionButton).performClick();
        idle();
        assertEquals(View.VISIBLE, payment.svClubFeatures.getVisibility());
        assertEquals(View.GONE, payment.svProFeatures.getVisibility());
        // Switching tabs must not bring back the buy buttons while no prices are loaded.
        assertNotEquals(View.VISIBLE, payment.llButtonsSet.getVisibility());
        assertTrue(UserSession.isFree());
    }

    private static SkuDetails sku(SubscriptionPlan plan, long micros) throws Exception {
        // A name ending in `semiannual` also ends in `annual`, so `semiannual` has to be tested
        // first: `pro_semiannual` gives P6M, but if the order were swapped it would get P1Y.
        String period = plan.name().endsWith("semiannual") ? "P6M" : plan.name().endsWith("annual") ? "P1Y"
                : plan.name().endsWith("quarterly") ? "P3M" : "P1M";
        // Builds the store's JSON by hand with a fixed price text and a seven-day trial;
        // `price_amount_micros` is in millionths, so 10_000_000 stands for 10.
        return new SkuDetails("{\"productId\":\"" + plan.name() + "\",\"type\":\"subs\",\"price\":\"R$ 1\","
                + "\"price_amount_micros\":" + micros + ",\"price_currency_code\":\"BRL\",\"title\":\"" + plan.name()
                + "\",\"description\":\"\",\"subscriptionPeriod\":\"" + period + "\",\"freeTrialPeriod\":\"P7D\"}");
    }

    private static Purchase purchase(String productId) throws Exception {
        // A purchase JSON for the given product with a fixed order and token, and an empty
        // signature string.
        return new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"br.com.eltara\",\"productId\":\"" + productId
                + "\",\"purchaseTime\":1,\"purchaseState\":1,\"purchaseToken\":\"token1\",\"quantity\":1}", "");
    }

    @Test
    public void storePricesAndACompletedPurchaseGrantTheTier() throws Exception {
        signIn(PlanTier.FREE);
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        idle();
        // The store's answer, given by the test: monthly 10, annual 100 per plan.
        List<SkuDetails> details = new ArrayList<>();
        for (SubscriptionPlan plan : SubscriptionPlan.values()) {
            // Every period other than monthly, not only annual, gets 100_000_000 micros (100).
            details.add(sku(plan, plan.getPeriod() == br.com.eltara.plans.BillingPeriod.monthly ? 10_000_000L : 100_000_000L));
        }
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // The test calls the store's listener directly with an OK result, just as the billing
        // client would.
        payment.onSkuDetailsResponse(ok, details);
        idle();
        assertEquals(View.VISIBLE, payment.priceLabelsContainer.getVisibility());
        assertTrue(payment.txtPlanPrice.getText().length() > 0);

        // A purchase of a product the store never offered changes nothing.
        payment.onPurchasesUpdated(ok, Collections.singletonList(purchase("unknown_plan")));
        assertTrue(UserSession.isFree());
        assertFalse(payment.isFinishing());

        // A known product id is mapped back to its plan, so `pro_monthly` has to grant PRO, return
        // `RESULT_OK` and close the screen.
        payment.onPurchasesUpdated(ok, Collections.singletonList(purchase(SubscriptionPlan.pro_monthly.name())));
        assertTrue(UserSession.isPro());
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
        assertTrue(payment.isFinishing());
    }

    /** A free user's export carries the logo; its remove button prompts, then opens the PRO plans [2]. */
    @Test
    public void removingTheLogoPromptsAFreeUserToThePlans() throws Exception {
        signIn(PlanTier.FREE);
        // This test's own database, the shared helper given back at the end.
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object shared = instance.get(null);
        // The singleton is set to null so that `init` builds a fresh helper for this test's
        // context and does not reuse the shared one.
        instance.set(null, null);
        DatabaseHelper.init(context);
        try {
            showsTheUpgradePrompt();
        } finally {
            // Restoring in `finally` gives the other tests back the shared helper even when an
            // assertion fails.
            instance.set(null, shared);
        }
    }

    private void showsTheUpgradePrompt() throws Exception {
        // The project needs a real PNG file, so a 64 by 48 bitmap is written to the app's files
        // and referenced by a file `Uri`.
        File source = new File(context.getFilesDir(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(source)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Projeto project = new Projeto(0, "uid", "photo", photo,
                Uri.fromFile(source), 64, 3000);
        // The project is stored before launch because `SaveActivity` finds it by the creation time
        // passed in the extra.
        ProjetoDao.insertProjeto(DatabaseHelper.getInstance(), project);
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class,
                new Intent(context, SaveActivity.class).putExtra(SaveActivity.projectExtraKey, project.getCreatedAt()))
                .setup().get();

        save.btRemoveLogo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The prompt is shown first, and no activity has been started yet.
        assertNull(shadowOf(save).getNextStartedActivity());
        prompt.findViewById(R.id.confirm_btn_popup_call_payment).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // re-enables butterknife's debounced clicks
        assertFalse(prompt.isShowing());
        // The plan screen is started for a result, so its answer comes back to `SaveActivity` with
        // request code 2.
        ShadowActivity.IntentForResult payment = shadowOf(save).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), payment.intent.getComponent().getClassName());
        assertEquals(2, payment.requestCode);
        // The `feature` extra carries the PRO label, which tells the plan screen which tier to
        // open.
        assertEquals(PlanTier.PRO.getLabel(), payment.intent.getStringExtra("feature"));
        // Opening the plan screen does not change the tier: the user is still free.
        assertTrue(UserSession.isFree());
    }

    @Test
    public void aFailedPurchaseLeavesTheUserFree() throws Exception {
        signIn(PlanTier.FREE);
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        idle();
        BillingResult canceled = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build();
        // Failure answers come with a null purchase list, and the screen has to handle that
        // without crashing.
        payment.onPurchasesUpdated(canceled, null);
        BillingResult unavailable = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE).build();
        payment.onPurchasesUpdated(unavailable, null);
        // After a user cancel and a missing billing service, the user is still free and the screen
        // is still open.
        assertTrue(UserSession.isFree());
        assertFalse(payment.isFinishing());
    }
}
