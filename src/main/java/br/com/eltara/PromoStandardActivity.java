package br.com.eltara;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.eltara.app.BillingHelper;
import br.com.eltara.app.UserSession;
import br.com.eltara.models.OrderStandardDTO;
import br.com.eltara.models.UserFirestoreDTO;
import br.com.eltara.models.UserFirestoreDao;
import br.com.eltara.util.PrefsUtils;

import app.plan.PlanTier;

import butterknife.ButterKnife;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.google.firebase.firestore.h_2;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Redeems an order of the earlier paid ("Standard") app: the typed Google Play order id is looked up
 * in Firestore (OrderLookupCallback); an unused order is marked with the user and, when Remote Config
 * gives gift months, grants PRO until then (PromoStandardCompleteListener). Each miss counts an
 * attempt; after MAX_ATTEMPTS the send button waits out the cooldown (PromoCountdownTimer).
 */
public class PromoStandardActivity extends BaseActivity implements BillingHelper.BillingStateListener {

    /**
     * Misses allowed before sending locks; the lock starts once attempts reaches this value, e.g.
     * on the third miss.
     */
    static final int MAX_ATTEMPTS = 3;

    // Static, so a lockout outlives the screen: reopening it resumes the remaining seconds.
    static int attempts;
    static int cooldownSeconds = 60;

    TextInputLayout inputOrderIDLayout;
    EditText edtOrderId;
    TextView txtMessageTryAgain;
    Button btnSendPromoStandard;

    // Set by OrderIdTextWatcher around its own setText.
    boolean sending;
    /**
     * Defaults false and 0 until onConfigReady; a redemption before the config arrives grants no
     * plan.
     */
    boolean standardGift;
    int giftMonths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_standard);
        // Must run before the watcher is added and before startCooldown, which use the bound
        // views.
        ButterKnife.bind(this);
        // Marked as seen as soon as the screen opens, whether or not an order is redeemed.
        PrefsUtils.setPromoStandardViewed(this, true);
        edtOrderId.addTextChangedListener(new OrderIdTextWatcher(this));
        BillingHelper.fetchConfig(this);
        // Resumes the lock when earlier visits already used up the attempts.
        startCooldown();
    }

    @Override
    public void onConfigReady(BillingHelper.ConnectivityEvent event) {
        giftMonths = event.getMesesPremiacaoStandard();
        // Zero or a negative count means no gift: only the redemption is recorded.
        standardGift = giftMonths > 0;
    }

    void clickExit() {
        finish();
    }

    void clickSend() {
        String orderId = edtOrderId.getText().toString();
        // Text with no digit at all, e.g. "abc", is refused without a lookup; otherwise the text
        // is used as typed as the document id.
        if (digitsOnly(orderId).isEmpty()) {
            inputOrderIDLayout.setError(getString(R.string.order_id_not_found_exception));
            return;
        }
        inputOrderIDLayout.setError(null);
        showLoading();
        h_2 orderDoc = FirebaseFirestore.getInstance().collection(OrderStandardDTO.COLLETION_PATH).document(orderId);
        orderDoc.a().addOnCompleteListener(new OrderLookupCallback(this, orderDoc));
    }

    String digitsOnly(String text) {
        return text.replaceAll("[^0-9]", "");
    }

    void hideLoading() {
        hideProgress();
    }

    /**
     * Locks sending once the misses reach MAX_ATTEMPTS; PromoCountdownTimer counts the seconds down
     * and unlocks.
     */
    void startCooldown() {
        if (attempts < MAX_ATTEMPTS) {
            return;
        }
        btnSendPromoStandard.setEnabled(false);
        txtMessageTryAgain.setText(String.format(getString(R.string.wait_to_try), "" + cooldownSeconds));
        txtMessageTryAgain.setVisibility(View.VISIBLE);
        // 1000L keeps the product a long: 60 seconds gives 60000 ms, ticking each second.
        new PromoCountdownTimer(this, cooldownSeconds * 1000L, 1000).start();
    }

    /**
     * Marks the order as the user's and records the redemption on the user's document in one batch;
     * with a gift the user's plan becomes PRO until giftMonths from now.
     */
    static void grantStandardPlan(PromoStandardActivity activity, h_2 orderDoc) {
        UserFirestoreDTO user = UserSession.getInstance(activity).getUserDto();
        String orderId = orderDoc.getId();
        Calendar expiration = Calendar.getInstance();
        // Calendar clamps to the month's last day, e.g. 31 January plus 1 month gives the end of
        // February; with 0 months it is now.
        expiration.add(Calendar.MONTH, activity.giftMonths);

        OrderStandardDTO order = new OrderStandardDTO();
        order.setUser(user.getUid());
        Map<String, Object> userFields = new HashMap<>();
        userFields.put("standardOrderID", orderId);
        userFields.put("standardUser", true);
        if (activity.standardGift) {
            order.setGiftDate(new Date());
            userFields.put("plan", PlanTier.PRO.getId());
            userFields.put("nextExpirationDate", new Timestamp(expiration.getTime()));
        }

        // One batch: the order and the user's document are both written or neither is.
        WriteBatch batch = FirebaseFirestore.getInstance().batch();
        batch.update((DocumentReference) orderDoc, order.toMap());
        batch.update(UserFirestoreDao.getInstance().getUserDocument2(user), userFields);
        // The expiration date is passed even without a gift; the listener gets the same date that
        // was written.
        batch.commit().addOnCompleteListener(
                new PromoStandardCompleteListener(activity, user, expiration.getTime(), orderId));
    }
}
