/*
 * Loads a purchase document into PaymentActivity.currentPurchase and then refreshes the prices
 * shown.
 */
package br.com.eltara;

import android.support.annotation.NonNull;

import br.com.eltara.models.PurchaseDTO;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

class PurchaseLoadListener implements OnCompleteListener<DocumentSnapshot> {

    final PaymentActivity activity;

    PurchaseLoadListener(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
        // A failed read leaves currentPurchase as it was, while a missing document sets it to
        // null.
        if (task.isSuccessful()) {
            if (task.getResult().exists()) {
                activity.currentPurchase = task.getResult().toObject(PurchaseDTO
                        .class);
            } else {
                activity.currentPurchase = null;
            }
        }
        // Prices are refreshed on every outcome, including a failed read.
        activity.refreshPrices();
    }
}
