/*
 * Robolectric tests of the Standard-order redemption screen. Each test starts from a signed-in
 * free user whose document and device id are already saved, writes order documents to Firestore,
 * types digits into the order field and clicks send. It then checks the session, the stored
 * documents, the error shown and the next activity. Attempts and cooldownSeconds are static on the
 * activity, so setUp resets them before every test. The main looper is advanced with idle() after
 * each step, so queued Firestore callbacks and timers run before the asserts.
 */
package br.com.eltara;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

import app.plan.PlanTier;
import br.com.eltara.app.UserSession;
import br.com.eltara.models.OrderStandardDTO;
import br.com.eltara.models.UserFirestoreDTO;
import br.com.eltara.models.UserFirestoreDao;
import br.com.eltara.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Redeeming a "Standard" order: the order lookup, the gift, the refusals and the cooldown. */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {

    /**
     * The formatted form the order field gives for the 17 digits the tests type,
     * "12345678901234567"; the first test checks that the field shows exactly this.
     */
    private static final String ORDER = "GPA.1234-5678-9012-34567";

    private Context context;
    private UserFirestoreDTO user;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Building a new activity does not reset these static fields, so each test starts them at
        // 0 attempts and a 60-second cooldown. The cooldown test asserts that both return to these
        // same values.
        PromoStandardActivity.attempts = 0;
        PromoStandardActivity.cooldownSeconds = 60;
        FirebaseAuth.getInstance().a("ana@example.com", "secret1");
        // Gives the call above two simulated seconds on the main looper before the session reads
        // the current user.
        idle(2);
        UserSession session = UserSession.getInstance(context);
        session.setFirebaseUser(FirebaseAuth.getInstance().a());
        user = new UserFirestoreDTO();
        user.setEmail("ana@example.com");
        user.setName("Ana");
        user.setSurName("Lima");
        user.setPlanEnum(PlanTier.FREE);
        // signed in on this device, as the sign-in records it
        android.provider.Settings.Secure.putString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "device-1");
        // The same id is stored on the user, so the saved document and this device agree.
        user.setDeviceId("device-1");
        // The user document is written to Firestore before the session takes the user; the first
        // test reads it back from the "user" collection keyed by the email.
        UserFirestoreDao.getInstance().saveUserFirestoreDTO(user, context, false);
        session.setUser(user, context);
        idle(1);
    }

    /**
     * Advances the main looper's clock by the given seconds, running every posted task and timer
     * that falls due, so the tests never wait on real time.
     */
    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** An order of the earlier app, written here: its user is empty until redeemed. */
    private static void writeOrder(String orderId, String owner) {
        // Only the user field is written: an empty owner marks the order unused and any other
        // value marks it taken. The one-second idle lets the write land before the screen looks
        // the order up.
        FirebaseFirestore.getInstance().collection(OrderStandardDTO.COLLETION_PATH).document(orderId)
                .set(Collections.singletonMap(OrderStandardDTO.FIELD_USER_ID, owner));
        idle(1);
    }

    private static DocumentSnapshot read(String collection, String id) {
        // Calls getResult straight away, so it relies on the earlier idle steps having let
        // Firestore's work finish.
        return FirebaseFirestore.getInstance().collection(collection).document(id).get().getResult();
    }

    private static PromoStandardActivity open() {
        // setup() runs create, start and resume; the idle afterwards lets anything the screen
        // restores on opening, such as the send lock, take effect before the test acts.
        PromoStandardActivity promo = Robolectric.buildActivity(PromoStandardActivity.class).setup().get();
        idle(1);
        return promo;
    }

    /** Types the digits (the field formats them) and sends. */
    private static void send(PromoStandardActivity promo, String digits) {
        // Setting the text runs the field's formatter, so 17 digits come back as ORDER.
        promo.edtOrderId.setText(digits);
        promo.btnSendPromoStandard.performClick();
        idle(1);
    }

    /**
     * Success path: an order with an empty owner is claimed, the session turns PRO and Standard
     * with a future expiration, both documents are updated, and the confirmation screen opens.
     */
    @Test
    public void anUnusedOrderGrantsProAndOpensTheConfirmation() {
        writeOrder(ORDER, "");
        PromoStandardActivity promo = open();

        send(promo, "12345678901234567");

        assertEquals(ORDER, promo.edtOrderId.getText().toString());
        assertTrue(UserSession.isPro());
        assertTrue(UserSession.isStandardUser());
        assertEquals(ORDER, UserSession.getInstance(context).getUserDto().getStandardOrderID());
        // The expiration is compared with the real clock, so the gift must set a date ahead of
        // now.
        assertTrue(UserSession.getInstance(context).getUserDto().getNextExpirationDate().getTime() > System.currentTimeMillis());
        // The order is now the user's, and the user's document holds the plan.
        assertEquals(user.getUid(), read(OrderStandardDTO.COLLETION_PATH, ORDER).getString("user"));
        assertNotNull(read(OrderStandardDTO.COLLETION_PATH, ORDER).get("giftDate"));
        DocumentSnapshot userDoc = read("user", "ana@example.com");
        // The plan is stored as the tier's numeric id and read back as a Long.
        assertEquals(Long.valueOf(PlanTier.PRO.getId()), userDoc.getLong("plan"));
        assertEquals(Boolean.TRUE, userDoc.getBoolean("standardUser"));

        // On success the screen finishes itself and starts the confirmation screen in its place.
        assertTrue(promo.isFinishing());
        Intent next = shadowOf(promo).getNextStartedActivity();
        assertEquals(PromoStandardConfirmedActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * After four digits the formatter has added the prefix, and the appended letter is dropped:
     * "1234" plus "x" leaves "GPA.1234" with the cursor at its end, position 8.
     */
    @Test
    public void aLetterTypedAfterTheDigitsIsDroppedFromTheOrderId() {
        PromoStandardActivity promo = open();

        promo.edtOrderId.setText("1234");
        promo.edtOrderId.append("x");

        assertEquals("GPA.1234", promo.edtOrderId.getText().toString());
        assertEquals(8, promo.edtOrderId.getSelectionStart());
    }

    /**
     * Once the tutorial is seen, the editor opens the promo by itself. After the promo screen has
     * been opened once, a second editor start must not offer it again.
     */
    @Test
    public void theEditorOffersThePromoOnceAfterTheTutorial() {
        PrefsUtils.setTutorialViewed(context, true);
        // Today's daily post already seen, so it doesn't open by itself here.
        PrefsUtils.setLastDailyPostDate(context, new java.util.Date(org.robolectric.shadows.ShadowSystem.currentTimeMillis()));
        JavaActivity editor = Robolectric.buildActivity(JavaActivity.class).setup().get();
        idle(2);
        Intent promo = shadowOf(editor).getNextStartedActivity();
        assertEquals(PromoStandardActivity.class.getName(), promo.getComponent().getClassName());
        open();

        JavaActivity later = Robolectric.buildActivity(JavaActivity.class).setup().get();
        idle(2);
        Intent next = shadowOf(later).getNextStartedActivity();
        // Null passes as well: the second editor may start nothing at all.
        assertTrue(next == null || !PromoStandardActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    /**
     * A taken order, an unknown order and an empty field each leave the user free, with no dialog,
     * finish or new screen. Only the unknown order counts as a failed attempt.
     */
    @Test
    public void usedUnknownAndEmptyOrdersAreRefused() {
        writeOrder(ORDER, "someone-else");
        PromoStandardActivity promo = open();

        send(promo, "12345678901234567");
        assertEquals(context.getString(R.string.order_id_in_use_exception), promo.inputOrderIDLayout.getError().toString());
        assertEquals("someone-else", read(OrderStandardDTO.COLLETION_PATH, ORDER).getString("user"));
        // An order owned by someone else shows the in-use error, keeps its owner and does not
        // count toward the limit.
        assertEquals(0, PromoStandardActivity.attempts);

        send(promo, "99998888777766665");
        assertEquals(context.getString(R.string.order_id_not_found_exception), promo.inputOrderIDLayout.getError().toString());
        assertEquals(1, PromoStandardActivity.attempts);
        // An unknown order raises attempts to 1, and no document is created for the missing id.
        assertFalse(read(OrderStandardDTO.COLLETION_PATH, "GPA.9999-8888-7777-66665").exists());

        // Clears the previous error, so the next check proves that the empty send sets its own
        // error.
        promo.inputOrderIDLayout.setError(null);
        send(promo, "");
        assertNotNull(promo.inputOrderIDLayout.getError());
        // Empty input is refused before any lookup, so attempts stays at 1.
        assertEquals(1, PromoStandardActivity.attempts);

        assertTrue(UserSession.isFree());
        assertFalse(UserSession.isStandardUser());
        assertFalse(promo.isFinishing());
        assertNull(shadowOf(promo).getNextStartedActivity());
        assertFalse(promo.progressDialog.isShowing());
    }

    /**
     * MAX_ATTEMPTS - 1 unknown orders leave sending enabled; the next miss locks it and starts the
     * countdown.
     */
    @Test
    public void repeatedMissesLockSendingUntilTheCooldownEnds() {
        PromoStandardActivity promo = open();
        for (int i = 0; i < PromoStandardActivity.MAX_ATTEMPTS - 1; i++) {
            // 16 digits plus the loop index make 17 digits, a different unknown order on each
            // pass.
            send(promo, "1111222233334444" + i);
            assertTrue(promo.btnSendPromoStandard.isEnabled());
        }
        send(promo, "11112222333344449");
        assertFalse(promo.btnSendPromoStandard.isEnabled());
        assertEquals(View.VISIBLE, promo.txtMessageTryAgain.getVisibility());
        // One idle second has passed since the lock, so the countdown is already below 60, and the
        // message shows the current count.
        assertTrue(PromoStandardActivity.cooldownSeconds < 60);
        assertTrue(promo.txtMessageTryAgain.getText().toString().contains(String.valueOf(PromoStandardActivity.cooldownSeconds)));

        // Reopening the screen keeps the lock.
        PromoStandardActivity again = open();
        assertFalse(again.btnSendPromoStandard.isEnabled());

        // 61 simulated seconds outlast the 60-second cooldown. When it ends, sending is enabled
        // again, the message is hidden and both statics are back to 0 and 60.
        idle(61);
        assertTrue(promo.btnSendPromoStandard.isEnabled());
        assertEquals(View.GONE, promo.txtMessageTryAgain.getVisibility());
        assertEquals(0, PromoStandardActivity.attempts);
        assertEquals(60, PromoStandardActivity.cooldownSeconds);
    }
}
