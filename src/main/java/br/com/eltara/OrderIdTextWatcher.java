/*
 * Text watcher that rewrites PromoStandardActivity's order ID field after each edit and places the
 * cursor. It reads and writes the activity's edtOrderId, its digitsOnly helper and its sending
 * flag. Only onTextChanged does any work.
 */
package br.com.eltara;

import android.text.Editable;
import android.text.TextWatcher;

class OrderIdTextWatcher implements TextWatcher {
    final PromoStandardActivity activity;

    OrderIdTextWatcher(PromoStandardActivity promoStandardActivity) {
        activity = promoStandardActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    // Reformats the digits as "GPA." followed by dash-separated groups of four; the flag skips the
    // change event caused by setText itself
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        int pos;
        String str1, str2, str3;
        String str4 = "";
        if (!activity.sending) {
            String strOrderId = activity.edtOrderId.getText().toString();
            // The grouping below works on the output of digitsOnly, not on the raw field text.
            String strOrderId2 = activity.digitsOnly(strOrderId);
            // Set before setText so the change event that setText fires goes to the else branch,
            // which clears the flag instead of formatting again.
            activity.sending = true;
            if (strOrderId2.length() > 4) {
                str1 = strOrderId2.substring(0, 4);
                str2 = strOrderId2.substring(4);
            } else {
                str1 = strOrderId2;
                str2 = "";
            }
            // Example: 10 digits "1234567890" give str1 "1234", str2 "5678", str3 "90" and an
            // empty str4, so the field becomes "GPA.1234-5678-90". All digits after the 12th go
            // into str4.
            if (strOrderId2.length() > 8) {
                str2 = strOrderId2.substring(4, 8);
                str3 = strOrderId2.substring(8);
            } else {
                str3 = "";
            }
            if (strOrderId2.length() > 12) {
                str3 = strOrderId2.substring(8, 12);
                str4 = strOrderId2.substring(12);
            }

            Boolean isDeleting = before > 0;

            if (!str2.isEmpty()) {
                str1 = str1 + "-" + str2;
            }

            if (!str3.isEmpty()) {
                str1 = str1 + "-" + str3;
            }
            if (!str4.isEmpty()) {
                str1 = str1 + "-" + str4;
            }

            pos = start;
            // A digit count of 5, 9 or 13 means a dash has just been added in front of the typed
            // digit, so the cursor moves one place further.
            if (!isDeleting && (strOrderId2.length() == 5 || strOrderId2.length() == 9 || strOrderId2.length() == 13)) {
                pos = start + 1;
            } else if (isDeleting && (pos == 9 || pos == 14 || pos == 19)) {
                pos = start - 1;
            }

            this.activity.edtOrderId.setText("GPA." + str1);
            // An edit inside the "GPA." prefix (start below 4) puts the cursor at index 5, just
            // after the first digit.
            if (start < 4 && this.activity.edtOrderId.length() > 4) {
                this.activity.edtOrderId.setSelection(5);
            } else if (!isDeleting) {
                // Math.min keeps the cursor within the rewritten text, which can be shorter than
                // pos plus count.
                this.activity.edtOrderId.setSelection(Math.min(pos + count, this.activity.edtOrderId.length()));
            } else {
                this.activity.edtOrderId.setSelection(pos);
            }
        } else {
            // This event came from the setText above. Clearing the flag lets the next user edit be
            // formatted.
            this.activity.sending = false;
        }
    }
}
