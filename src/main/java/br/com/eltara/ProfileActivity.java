package br.com.eltara;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.plan.PlanTier;
import br.com.eltara.app.UserSession;
import br.com.eltara.models.UserFirestoreDTO;

import butterknife.ButterKnife;

/**
 * The signed-in user's profile, opened from JavaActivity: name, e-mail and plan; the plan icon opens
 * the plans, and signing out returns to the login screen.
 */
public class ProfileActivity extends BaseActivity {

    /**
     * Only this code is checked when a result comes back.
     */
    private static final int REQUEST_PAYMENT = 1;

    TextView txtProfileName;

    TextView txtProfileEmail;

    TextView txtProfilePlan;

    ImageView imgPlanIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        showProfile();
    }

    private void showProfile() {
        UserFirestoreDTO user = UserSession.getInstance(this).getUserDto();
        // Without a session user the layout's own texts stay and the icon is not set.
        if (user == null) {
            return;
        }
        txtProfileName.setText(user.getName() + " " + user.getSurName());
        txtProfileEmail.setText(user.getEmail());
        PlanTier plan = user.getPlanEnum();
        txtProfilePlan.setText(plan.getLabel());
        // CLUB and PRO get their own icon; any other plan gets the black and white one.
        imgPlanIcon.setImageResource(plan == PlanTier.CLUB ? R.drawable.ic_clubplan
                : plan == PlanTier.PRO ? R.drawable.ic_pro_plan : R.drawable.ic_pro_plan_blackandwhite);
    }

    public void backToMainActivity() {
        finish();
    }

    public void clickPlanIcon() {
        // Started for a result, so onActivityResult can refresh the plan when the plans screen
        // closes.
        PaymentActivity.start(this, REQUEST_PAYMENT);
    }

    /**
     * Signs out of Firebase and Facebook and opens the login screen in a new task, so the main
     * screen is not left behind it.
     */
    public void signOut() {
        UserSession.getInstance(this).logout(this);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Finished even though the task is cleared, so this screen never stays open on top.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A purchase changes the plan shown here.
        if (requestCode == REQUEST_PAYMENT) {
            showProfile();
        }
    }
}
