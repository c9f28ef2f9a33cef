/*
 * Handles the end of the standard-promotion save task for PromoStandardActivity, hiding the
 * loading indicator first either way. On success it updates the held user, stores it in
 * UserSession, then finishes the activity and starts PromoStandardConfirmedActivity. On failure it
 * only shows an error toast, and the activity stays open.
 */
package br.com.eltara;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.widget.Toast;

import br.com.eltara.app.UserSession;
import br.com.eltara.models.UserFirestoreDTO;

import app.plan.PlanTier;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Date;

class PromoStandardCompleteListener implements OnCompleteListener<Void> {

    final PromoStandardActivity activity;
    final UserFirestoreDTO user;
    final Date expirationDate;
    final String orderId;
    PromoStandardCompleteListener(PromoStandardActivity activity, UserFirestoreDTO user, Date expirationDate, String orderId) {
        this.activity = activity;
        this.user = user;
        this.expirationDate = expirationDate;
        this.orderId = orderId;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        activity.hideLoading();

        if(task.isSuccessful()) {
            // Only when standardGift is set does the user get the given expiration date, the PRO
            // plan id and the congratulation toast. The order id and standard-user flag are set on
            // every success.
            if (activity.standardGift) {
                user.setNextExpirationDate(expirationDate);
                user.setPlan(PlanTier.PRO.getId());
            }

            user.setStandardOrderID(orderId);
            user.setStandardUser(true);
            UserSession.getInstance(activity).setUser(user, activity);
            if (activity.standardGift) {
                Toast.makeText(activity, R.string.promo_standard_congratulation, Toast.LENGTH_LONG).show();
            }

            activity.finish();

            Intent intent = new Intent(activity, PromoStandardConfirmedActivity.class);
            activity.startActivity(intent);
        }
        else{
            Toast.makeText(activity, R.string.error_load_content, Toast.LENGTH_LONG).show();
        }


    }
}
