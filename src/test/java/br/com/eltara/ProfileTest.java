package br.com.eltara;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import app.plan.PlanTier;
import br.com.eltara.app.UserSession;
import br.com.eltara.models.UserFirestoreDTO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: the profile shows the signed-in user; its plan icon opens the plans and sign out returns to Login. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void newStart() throws Exception {
        // UserSession lives as long as the process; each test is a new start of the program.
        Constructor<UserSession> fresh = UserSession.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        Field instance = UserSession.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, fresh.newInstance());
    }

    @Test
    public void profileShowsTheUserAndSignsOutToLogin() {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseAuth.getInstance().a("ana@example.com", "secret1");
        UserSession session = UserSession.getInstance(app);
        session.setFirebaseUser(FirebaseAuth.getInstance().a());
        UserFirestoreDTO user = new UserFirestoreDTO();
        user.setName("Ana");
        user.setSurName("Lima");
        user.setEmail("ana@example.com");
        user.setPlanEnum(PlanTier.FREE);
        session.setUser(user, app);

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Ana Lima", ((TextView) profile.findViewById(R.id.txt_profile_name)).getText().toString());
        assertEquals(PlanTier.FREE.getLabel(), ((TextView) profile.findViewById(R.id.txt_profile_plan)).getText().toString());

        profile.findViewById(R.id.img_plan_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PaymentActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        profile.findViewById(R.id.btn_sign_out).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(profile.isFinishing());
        assertNull(FirebaseAuth.getInstance().a());
        assertNull(session.getUserDto());
    }
}
