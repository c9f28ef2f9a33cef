/*
 * Starts ProfileActivity from JavaActivity and expects a result back.
 */
package br.com.eltara;

import android.content.Intent;
import android.view.View;

class OpenProfileClickListener implements View.OnClickListener {

    final JavaActivity activity;

    OpenProfileClickListener(JavaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), ProfileActivity.class);
        // JavaActivity's result handling must match request code 9 to receive the profile screen's
        // answer.
        activity.startActivityForResult(intent, 9);
    }
  }
